/*
 * Keeps the fuel sub-app's dependency component in a static field. buildWith wraps the passed
 * collaborators in a module, builds the component and replaces any earlier one. getComponent
 * returns it, or null if buildWith has never run, so setup must happen before any injection.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

public class FuelSubApp {

    private static FuelSubAppComponent sComponent;

    protected FuelSubApp() { }


    public static FuelSubAppComponent buildWith(Context context, SharedNavigationController sharedNavigationController, FuelPreferences fuelPreferences, DataPersistanceHelper dataPersistanceHelper, DashboardControllerDelegate pDashboardControllerDelegate) {
        // Only the application context goes into the module, so the statically held component does
        // not keep the caller's own context alive.
        sComponent = DaggerFuelSubAppComponent.builder()
                .fuelSubAppModule(new FuelSubAppModule(context.getApplicationContext(), fuelPreferences, dataPersistanceHelper, sharedNavigationController, pDashboardControllerDelegate))
                .build();

        return sComponent;
    }

    public static FuelSubAppComponent getComponent() {
        return sComponent;
    }
}
