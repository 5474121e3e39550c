/*
 * Holds the process-wide Dagger component for the Partners sub-app in a static field. buildWith
 * must run before getComponent, which returns null until then. Each call to buildWith builds a
 * fresh component from a new PartnersSubAppModule and replaces the stored one. Only the
 * application context derived from the given context is passed on, so the static component does
 * not keep an activity alive.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;
import at.talvenex.subapppartners.preferences.PartnersPreferences;

/**
 * Component init for DAGGER. Holds Instance of PartnersSubAppComponent.
 */
public class PartnersSubApp
{
	private static PartnersSubAppComponent sComponent;

	protected PartnersSubApp()
	{
	}

	public static PartnersSubAppComponent buildWith(final Context context, final SharedNavigationController navigationController,
	        PartnersPreferences partnersPreferences, DataPersistanceHelper dataPersistanceHelper,
	        DashboardControllerDelegate dashboardControllerDelegate, DrawerNavigationActivityIntent drawerNavigationActivityIntent)
	{
		sComponent = DaggerPartnersSubAppComponent.builder()
		        .partnersSubAppModule(new PartnersSubAppModule(context.getApplicationContext(), partnersPreferences,
		                dataPersistanceHelper, navigationController, dashboardControllerDelegate, drawerNavigationActivityIntent))
		        .build();

		return sComponent;
	}

	public static PartnersSubAppComponent getComponent()
	{
		return sComponent;
	}
}
