/*
 * Holds the six shared objects handed over by TrafficSubApp.buildWith and exposes each one through
 * a provider method for the component. Nothing is created here: every provider returns its stored
 * field unchanged, so all injection points share one instance of each object.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

@Module
public class TrafficSubAppModule {
    private Context mApplicationContext;
    private TrafficPreferences mPreferences;
    private DataPersistanceHelper mDataPersistanceHelper;
    private SharedNavigationController mNavigationController;
    private DashboardControllerDelegate mDashboardControllerDelegate;
    private Gson mGson;

    /**
     * The argument order here, with preferences and the persistence helper before the navigation
     * controller, differs from the parameter order of buildWith. Keep the positions aligned when
     * adding a dependency.
     */
    public TrafficSubAppModule(Context applicationContext,
                               TrafficPreferences preferences,
                               DataPersistanceHelper dataPersistanceHelper,
                               SharedNavigationController navigationController,
                               DashboardControllerDelegate dashboardControllerDelegate,
                               Gson gson) {
        mApplicationContext = applicationContext;
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
        mNavigationController = navigationController;
        mDashboardControllerDelegate = dashboardControllerDelegate;
        mGson = gson;
    }

    /**
     * A null field is not caught here; it fails only when the component requests it and the
     * factory's null check throws.
     */
    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    TrafficPreferences providePreferences() {
        return mPreferences;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() { return mDataPersistanceHelper; }

    @Provides
    SharedNavigationController provideNavigationController() { return mNavigationController; }

    @Provides
    DashboardControllerDelegate provideDashboardControllerDelegate() { return mDashboardControllerDelegate; }

    @Provides
    Gson provideGson() {return mGson; }
}
