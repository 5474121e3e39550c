/*
 * Keeps one process-wide DashboardComponent in a static field. buildWith packs ten collaborators
 * into a DashboardModule, builds the component and stores it, and getComponent hands the stored
 * one to any caller. getComponent is useful only after buildWith has run, since the field starts
 * out null.
 */
package dashboard;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.authentication.AccountManagerParams;
import dashboard.preferences.DashboardPreferences;
import dashboard.useragent.DashboardUserAgentProvider;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

public class DashboardComponentBuilder {

    /**
     * Replaced on every buildWith call. Objects injected earlier keep the values cached by the
     * older component. Example: buildWith(...) called twice leaves getComponent() returning the
     * second component, whose cached values come from the second module.
     */
    private static DashboardComponent sComponent;

    /**
     * All members are static, so the class is used without an instance; the protected constructor
     * still allows subclasses.
     */
    protected DashboardComponentBuilder() {
    }

    /**
     * The ten arguments are passed straight to the DashboardModule constructor in the same order.
     * Nothing here checks them for null.
     */
    public static DashboardComponent buildWith(Context applicationContext,
                                               CoreActivityProvider activityProvider,
                                               SharedNavigationController navigationController,
                                               DashboardPreferences preferences,
                                               SubAppNavigationHelperDelegate subAppNavigationHelperDelegate,
                                               AccountManagerParams accountManagerParams,
                                               DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate,
                                               FuelPreferences fuelPreferences,
                                               DashboardAccessibilityFocusNavigator accessibilityFocusNavigator,
                                               DashboardUserAgentProvider dashboardUserAgentProvider) {

        // Each call creates a new module and component, so the DoubleCheck caches of the new
        // component start empty.
        sComponent = DaggerDashboardComponent.builder().
                dashboardModule(new DashboardModule(applicationContext,
                                                    activityProvider,
                                                    navigationController,
                                                    preferences,
                                                    subAppNavigationHelperDelegate,
                                                    accountManagerParams,
                                                    dashboardSmrPreferencesDelegate,
                                                    fuelPreferences,
                                                    accessibilityFocusNavigator,
                                                    dashboardUserAgentProvider)).build();
        return sComponent;
    }

    /**
     * Returns null until buildWith has run at least once.
     */
    public static DashboardComponent getComponent() {
        return sComponent;
    }

}
