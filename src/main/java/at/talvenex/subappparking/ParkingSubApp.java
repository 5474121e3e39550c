/*
 * Holds the single parking dependency component in a static field. buildWith creates it from the
 * given app objects and replaces any earlier one; getComponent returns the last one built, or null
 * before the first build.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappparking.preferences.ParkingPreferences;

public class ParkingSubApp {

    private static ParkingSubAppComponent sComponent = null;

    protected ParkingSubApp() {
        super();
    }

    public static ParkingSubAppComponent buildWith(Context applicationContext, SharedNavigationController navController, ParkingPreferences preferences, DataPersistanceHelper persistanceHelper, DashboardControllerDelegate dashboardControllerDelegate) {
        // Passes the application context taken from the given context, not the context itself, so
        // the component does not hold on to an activity.
        sComponent = DaggerParkingSubAppComponent
                .builder()
                .parkingSubAppModule(new ParkingSubAppModule(applicationContext.getApplicationContext(), preferences, persistanceHelper, navController, dashboardControllerDelegate))
                .build();

        return sComponent;
    }

    /**
     * Returns null until buildWith has been called.
     */
    public static ParkingSubAppComponent getComponent(){
        return sComponent;
    }
}
