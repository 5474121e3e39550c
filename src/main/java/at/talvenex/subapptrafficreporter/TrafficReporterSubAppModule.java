/*
 * Holds the five objects supplied by the host and hands each back unchanged from a @Provides
 * method. As a result, the component's factories, getters and injectors all see the very instances
 * passed to the constructor.
 */
package at.talvenex.subapptrafficreporter;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class TrafficReporterSubAppModule {
    private Context mApplicationContext;

    private TrafficReporterPreferences mPreferences;

    private DataPersistanceHelper mDataPersistanceHelper;

    private SharedNavigationController mNavigationController;

    private SharedPermissionController mPermissionController;

    /**
     * The parameter order differs from the field order: the navigation controller comes second and
     * preferences third, and callers must match it. Nothing is checked for null here; a null only
     * shows up later as a NullPointerException when the matching factory's get() runs.
     */
    public TrafficReporterSubAppModule(Context applicationContext,
                                       SharedNavigationController navigationController,
                                       TrafficReporterPreferences preferences,
                                       DataPersistanceHelper dataPersistanceHelper,
                                       SharedPermissionController permissionController)
    {
        mApplicationContext = applicationContext;
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
        mNavigationController = navigationController;
        mPermissionController = permissionController;
    }

    /**
     * Returns the stored context as is; TrafficReporterSubApp passes the application context, but
     * this module does not enforce that.
     */
    @Provides
    Context provideApplicationContext() {
        return this.mApplicationContext;
    }



    @Provides
    TrafficReporterPreferences providePreferences() {
        return this.mPreferences;
    }


    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() {
        return this.mDataPersistanceHelper;
    }


    @Provides
    SharedNavigationController provideNavigationController() {
        return this.mNavigationController;
    }

    @Provides
    SharedPermissionController providePermissionController() {
        return this.mPermissionController;
    }
}
