/*
 * Carries five objects created elsewhere into the dependency graph. The constructor stores them,
 * and each @Provides method returns its stored field unchanged. Every injection point therefore
 * receives the exact instance handed to the constructor; nothing is created or copied here.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.Provides;

@dagger.Module
public class FuelSubAppModule {

    private Context mApplicationContext;
    private FuelPreferences mPreferences;
    private DataPersistanceHelper mDataPersistanceHelper;
    private SharedNavigationController mNavigationController;
    private DashboardControllerDelegate mDashboardControllerDelegate;
    /**
     * No argument is checked here. A null only fails later, when the matching factory passes the
     * provided value through Preconditions.checkNotNullFromProvides.
     */
    public FuelSubAppModule(Context applicationContext, FuelPreferences preferences, DataPersistanceHelper dataPersistanceHelper, SharedNavigationController navigationController, DashboardControllerDelegate dashboardControllerDelegate) {
        mApplicationContext = applicationContext;
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
        mNavigationController = navigationController;
        mDashboardControllerDelegate = dashboardControllerDelegate;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    FuelPreferences providePreferences() {
        return mPreferences;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() {
        return mDataPersistanceHelper;
    }

    @Provides
    SharedNavigationController provideNavigationController() {
        return mNavigationController;
    }

    @Provides
    DashboardControllerDelegate provideDashboardControllerDelegate() {
        return mDashboardControllerDelegate;
    }

}
