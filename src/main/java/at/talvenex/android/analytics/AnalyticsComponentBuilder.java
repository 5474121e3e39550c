/*
 * Builds the analytics component from objects the caller supplies and keeps it in a static field,
 * so later code such as AnalyticsHelperImpl's constructor can fetch it without having those
 * objects at hand.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;

public class AnalyticsComponentBuilder {
	/**
	 * Holds the last component built; it stays null until buildWith runs, and each later buildWith
	 * call replaces it.
	 */
	private static AnalyticsComponent sComponent;
	
	protected AnalyticsComponentBuilder() {
		
	}
	
	public static AnalyticsComponent buildWith(Context context, Preferences preferences,
	                                           AnalyticsTracker analyticsTracker,
	                                           CoreActivityProvider activityProvider) {
		sComponent = DaggerAnalyticsComponent.builder()
		                                     .analyticsModule(new AnalyticsModule(context,
		                                                                          preferences,
		                                                                          analyticsTracker,
		                                                                          activityProvider))
		                                     .build();
		return sComponent;
	}
	
	/**
	 * Returns null if buildWith has not yet been called.
	 */
	public static AnalyticsComponent getComponent() {
		return sComponent;
	}
}
