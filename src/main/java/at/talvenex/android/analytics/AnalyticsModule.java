/*
 * Holds the four objects passed in at construction and returns each one unchanged from its
 * provider method, so every injection gets the same instances the caller gave to
 * AnalyticsComponentBuilder.buildWith.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import at.talvenex.core.Preferences;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.Provides;

@dagger.Module
public class AnalyticsModule {
	private Context mContext;
	private Preferences mPreferences;
	private AnalyticsTracker mAnalyticsTracker;
	private CoreActivityProvider mActivityProvider;
	
	/**
	 * Stores the arguments without checks; the preference, tracker and activity-provider factories
	 * reject a null when it is requested.
	 */
	public AnalyticsModule(Context context, Preferences preferences,
	                       AnalyticsTracker analyticsTracker,
	                       CoreActivityProvider activityProvider) {
		mContext = context;
		mPreferences = preferences;
		mAnalyticsTracker = analyticsTracker;
		mActivityProvider = activityProvider;
	}
	
	@Provides
	Context provideContext() {
		return mContext;
	}
	
	@Provides
	Preferences providePreferences() {
		return mPreferences;
	}
	
	@Provides
	AnalyticsTracker provideAnalyticsTracker() {
		return mAnalyticsTracker;
	}
	
	@Provides
	CoreActivityProvider provideActivityProvider() {
		return mActivityProvider;
	}
}
