/*
 * Creates the traffic sub app's dependency component from a TrafficSubAppModule and keeps the
 * newest one in a static field. buildWith must run before getComponent, which otherwise returns
 * null.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import com.google.gson.Gson;

/**
 * This class builds the injection component of the traffic sub app from its module
 * and provides access to it for the injection points.
 */
public class TrafficSubApp {

	/**
	 * Protected so that outside code uses the static methods instead of creating instances.
	 */
	protected TrafficSubApp() {
	}

	/**
	 * Replaced on every buildWith call, so injection points read whichever component was built
	 * last.
	 */
	private static TrafficSubAppComponent sComponent;

	public static TrafficSubAppComponent buildWith(Context applicationContext,
                                                   SharedNavigationController navigationController,
                                                   TrafficPreferences preferences,
                                                   DataPersistanceHelper dataPersistanceHelper,
                                                   DashboardControllerDelegate dashboardControllerDelegate,
                                                   Gson gson) {
		// getApplicationContext is called here so the module holds the application context even
		// when an activity context is passed in.
		TrafficSubAppComponent component = DaggerTrafficSubAppComponent.builder()
                .trafficSubAppModule(new TrafficSubAppModule(applicationContext.getApplicationContext(),
                        preferences, dataPersistanceHelper, navigationController, dashboardControllerDelegate, gson))
                .build();

		sComponent = component;
		return component;
	}

	public static TrafficSubAppComponent getComponent() {
		return sComponent;
	}

}
