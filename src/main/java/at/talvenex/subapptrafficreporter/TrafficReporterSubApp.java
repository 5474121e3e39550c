/*
 * Keeps one process-wide component. buildWith wraps the given dependencies in a
 * TrafficReporterSubAppModule, builds the component and stores it in a static field that
 * getComponent returns later.
 */
package at.talvenex.subapptrafficreporter;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

public class TrafficReporterSubApp {
    /**
     * Null until buildWith runs. Each later buildWith call replaces it, while code already holding
     * the previous component keeps using the old one.
     */
    private static TrafficReporterSubAppComponent sComponent;

    protected TrafficReporterSubApp() {

    }

    public static TrafficReporterSubAppComponent buildWith(Context applicationContext,
                                                           SharedNavigationController navigationController,
                                                           TrafficReporterPreferences trafficReporterPreferences,
                                                           DataPersistanceHelper dataPersistanceHelper,
                                                           SharedPermissionController permissionController)
    {
        // getApplicationContext() is called on the passed context, so the module stores the
        // application-wide context rather than whatever context the caller passed; a null context
        // fails here with NullPointerException.
        sComponent =
                DaggerTrafficReporterSubAppComponent.builder()
                        .trafficReporterSubAppModule(
                                new TrafficReporterSubAppModule(applicationContext.getApplicationContext(),
                                        navigationController,
                                        trafficReporterPreferences,
                                        dataPersistanceHelper,
                                        permissionController))
                        .build();
        return sComponent;
    }

    /**
     * Returns null if buildWith has not been called yet.
     */
    public static TrafficReporterSubAppComponent getComponent() {
        return sComponent;
    }
}
