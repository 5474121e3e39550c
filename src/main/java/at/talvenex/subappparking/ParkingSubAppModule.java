/*
 * Supplies the parking component with five objects that are passed in once at construction. Every
 * provider method returns the same stored reference on each call, so all users of the component
 * share those instances. None of the provider methods creates anything.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class ParkingSubAppModule {

    /**
     * Held for the module's lifetime and handed out unchanged by provideApplicationContext.
     */
    private Context mApplicationContext;
    private ParkingPreferences mPreferences;
    private DataPersistanceHelper mDataPersistanceHelper;
    private SharedNavigationController mNavigationController;
    private DashboardControllerDelegate mDashboardControllerDelegate;

    public ParkingSubAppModule(Context applicationContext, ParkingPreferences preferences, DataPersistanceHelper persistanceHelper, SharedNavigationController navController, DashboardControllerDelegate dashboardControllerDelegate) {
        // The constructor stores its arguments as given; null arguments are not checked here but
        // fail when a factory later calls the matching provider.
        this.mApplicationContext = applicationContext;
        this.mPreferences = preferences;
        this.mDataPersistanceHelper = persistanceHelper;
        this.mNavigationController = navController;
        this.mDashboardControllerDelegate = dashboardControllerDelegate;
    }

    /**
     * Returns the same context that ParkingSubApp.buildWith obtained through
     * getApplicationContext.
     */
    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    ParkingPreferences providePreferences(){
        return mPreferences;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper(){
        return mDataPersistanceHelper;
    }

    @Provides
    SharedNavigationController provideNavigationController(){
        return mNavigationController;
    }

    @Provides
    DashboardControllerDelegate provideDashboardControllerDelegate(){ return mDashboardControllerDelegate; }
}
