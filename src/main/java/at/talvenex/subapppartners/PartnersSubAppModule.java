/*
 * Feeds six objects handed to its constructor, as PartnersSubApp.buildWith does, into the Dagger
 * graph. Each provider returns the instance stored at construction, so every injection point
 * shares the same object instead of getting a new one. Nothing is checked for null here; a null
 * argument only fails later, when a provider's result passes through the factories' not-null
 * check.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;
import at.talvenex.subapppartners.preferences.PartnersPreferences;

import dagger.Module;
import dagger.Provides;

/**
 * Module for DAGGER
 */
@Module
public class PartnersSubAppModule
{
	/**
	 * buildWith passes context.getApplicationContext() here, so this module and the static
	 * component built from it hold no activity.
	 */
	private Context mApplicationContext;
	private PartnersPreferences mPreferences;
	private DataPersistanceHelper mDataPersistanceHelper;
	private SharedNavigationController mNavigationController;
	private DashboardControllerDelegate mDashboardControllerDelegate;
	private DrawerNavigationActivityIntent mDrawerNavigationActivityIntent;

	public PartnersSubAppModule(Context applicationContext, PartnersPreferences preferences, DataPersistanceHelper dataPersistanceHelper,
	        SharedNavigationController navigationController, DashboardControllerDelegate dashboardControllerDelegate,
	        DrawerNavigationActivityIntent drawerNavigationActivityIntent)
	{
		mApplicationContext = applicationContext;
		mPreferences = preferences;
		mDataPersistanceHelper = dataPersistanceHelper;
		mNavigationController = navigationController;
		mDashboardControllerDelegate = dashboardControllerDelegate;
		mDrawerNavigationActivityIntent = drawerNavigationActivityIntent;
	}


	/**
	 * No scope annotation is present, yet each call returns the single stored instance. Within one
	 * module this behaves like a singleton.
	 */
	@Provides
	Context provideApplicationContext()
	{
		return mApplicationContext;
	}

	@Provides
	PartnersPreferences providePreferences()
	{
		return mPreferences;
	}

	@Provides
	DataPersistanceHelper provideDataPersistanceHelper()
	{
		return mDataPersistanceHelper;
	}

	@Provides
	SharedNavigationController provideNavigationController()
	{
		return mNavigationController;
	}

	@Provides
	DashboardControllerDelegate provideDashboardControllerDelegate()
	{
		return mDashboardControllerDelegate;
	}

	@Provides
	DrawerNavigationActivityIntent provideDrawerNavigationActivityIntent()
	{
		return mDrawerNavigationActivityIntent;
	}
}
