/*
 * Supplies a Dagger graph with five objects created outside it. The caller builds one module
 * instance with them, and each @Provides method returns the stored reference instead of making a
 * new object. The fields are set only in the constructor, so every request through a given module
 * instance yields the same object for its type.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.Provides;

@dagger.Module
public class SitesSubAppModule {
    private Context mApplicationContext;
    private SitesPreferences mPreferences;
    private DataPersistanceHelper mDataPersistanceHelper;
    private SharedNavigationController mNavigationController;
    private DashboardControllerDelegate mDashboardControllerDelegate;

    /**
     * Arguments are stored as given, without checks. A null passed here is not caught until a
     * factory calls the matching provide method, where Dagger's not-null check throws.
     */
    public SitesSubAppModule(Context applicationContext,
                             SitesPreferences preferences,
                             DataPersistanceHelper dataPersistanceHelper,
                             SharedNavigationController navigationController,
                             DashboardControllerDelegate dashboardControllerDelegate) {
        mApplicationContext = applicationContext;
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
        mNavigationController = navigationController;
        mDashboardControllerDelegate = dashboardControllerDelegate;
    }

    @Provides
    Context provideApplicationContext() { return mApplicationContext; }

    @Provides
    SitesPreferences providePreferences() { return mPreferences; }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() { return mDataPersistanceHelper; }

    @Provides
    SharedNavigationController provideNavigationController() { return mNavigationController; }

    /**
     * Like the other provide methods, it returns the constructor argument itself and not a copy.
     */
    @Provides
    DashboardControllerDelegate provideDashboardControllerDelegate() {
        return mDashboardControllerDelegate;
    }
}
