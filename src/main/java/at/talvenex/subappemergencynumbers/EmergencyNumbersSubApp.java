/*
 * Keeps one component for the whole process in a static field. buildWith creates a new component
 * and stores it, and getComponent returns the most recent one. getComponent returns null until
 * buildWith has run, and a second buildWith call replaces the earlier component.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;

public class EmergencyNumbersSubApp {

    /**
     * Protected, so this class is used through its static methods.
     */
    protected EmergencyNumbersSubApp() {
    }

    private static EmergencyNumbersComponent sComponent;

    public static EmergencyNumbersComponent buildWith (final Context context, final ActionBarProvider actionBarProvider, final EmergencyNumbersPreferences preferences, final DataPersistanceHelper persistanceHelper) {

        // The context is reduced to its application context before the module stores it.
        sComponent = DaggerEmergencyNumbersComponent.builder()
                .emergencyNumbersModule(new EmergencyNumbersModule(context.getApplicationContext(), actionBarProvider, preferences, persistanceHelper))
                .build();

        return sComponent;
    }

    public static EmergencyNumbersComponent getComponent () {
        return sComponent;
    }

}
