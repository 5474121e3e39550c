/*
 * Keeps the sub-app's dependency component in a static field. buildWith creates it from the given
 * collaborators, always using the application context even if an activity is passed, and replaces
 * any earlier component. getComponent returns null until buildWith has run, so buildWith must run
 * before SitesPOIController is constructed.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappsites.preferences.SitesPreferences;

public class SitesSubApp {
	private static SitesSubAppComponent sComponent;

	protected SitesSubApp() {
	}

	/**
	 * @param applicationContext - application context
	 * @return - SitesSubAppComponent
	 */
	public static SitesSubAppComponent buildWith(Context applicationContext, SharedNavigationController sharedNavigationController, SitesPreferences preferences, DataPersistanceHelper dataPersistanceHelper, DashboardControllerDelegate delegate) {
		sComponent = DaggerSitesSubAppComponent.builder()
			.sitesSubAppModule(new SitesSubAppModule(applicationContext.getApplicationContext(), preferences, dataPersistanceHelper, sharedNavigationController, delegate))
			.build();
		return sComponent;
	}

	/**
	 * @return - SitesSubAppComponent
	 */
	public static SitesSubAppComponent getComponent() {
		return sComponent;
	}
}
