/*
 * Dagger module that builds nothing itself: the caller constructs all ten dependencies and passes
 * them in, and each @Provides method returns the stored reference. Some providers are @Singleton
 * and others are unscoped. Because every field is final and set once, the unscoped ones still hand
 * out the same object on every request. Dagger matches these methods by return type, not by name.
 */
package dashboard;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.Provides;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.authentication.AccountManagerParams;
import dashboard.preferences.DashboardPreferences;
import dashboard.useragent.DashboardUserAgentProvider;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import javax.inject.Singleton;

@dagger.Module
public class DashboardModule {

    private final Context mApplicationContext;
    private final CoreActivityProvider activityProvider;
    private final DashboardPreferences mPreferences;
    private final SubAppNavigationHelperDelegate mSubAppNavigationHelperDelegate;
    private final SharedNavigationController mSharedNavigationController;
    private final AccountManagerParams accountManagerParams;
    private final DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate;
    private final FuelPreferences mFuelPreferences;
    private final DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator;
    private final DashboardUserAgentProvider dashboardUserAgentProvider;

    public DashboardModule(Context context,
                           CoreActivityProvider activityProvider,
                           SharedNavigationController navigationController,
                           DashboardPreferences dashboardPreferences,
                           SubAppNavigationHelperDelegate subAppNavigationHelperDelegate,
                           AccountManagerParams accountManagerParams,
                           DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate,
                           FuelPreferences fuelPreferences,
                           DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator,
                           DashboardUserAgentProvider dashboardUserAgentProvider) {
        mApplicationContext = context;
        this.activityProvider = activityProvider;
        mPreferences = dashboardPreferences;
        mSubAppNavigationHelperDelegate = subAppNavigationHelperDelegate;
        mSharedNavigationController = navigationController;
        this.accountManagerParams = accountManagerParams;
        this.dashboardSmrPreferencesDelegate = dashboardSmrPreferencesDelegate;
        mFuelPreferences = fuelPreferences;
        this.dashboardAccessibilityFocusNavigator = dashboardAccessibilityFocusNavigator;
        this.dashboardUserAgentProvider = dashboardUserAgentProvider;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        // Returns whichever context the caller passed; the module does not convert it to the
        // application context.
        return mApplicationContext;
    }

    @Provides
    @Singleton
    CoreActivityProvider provideCoreActivityProvider() {
        return activityProvider;
    }

    @Provides
    @Singleton
    DashboardPreferences providePreferences() {
        return mPreferences;
    }

    @Provides
    @Singleton
    SubAppNavigationHelperDelegate provideSubAppNavigationHelperDelegate() {
        return mSubAppNavigationHelperDelegate;
    }

    /**
     * Unscoped, yet every injection gets the same controller because the field is final.
     */
    @Provides SharedNavigationController provideNavigationController() {
        return mSharedNavigationController;
    }

    @Provides
    AccountManagerParams provideAccountManagerParams() {
        return accountManagerParams;
    }

    /**
     * Lacks the provide prefix; Dagger binds it by its DashboardSmrPreferencesDelegate return type
     * all the same.
     */
    @Provides
    DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate() {
        return dashboardSmrPreferencesDelegate;
    }

    @Provides
    @Singleton
    FuelPreferences provideFuelPreferences() {
        return mFuelPreferences;
    }

    @Provides
    @Singleton
    DashboardAccessibilityFocusNavigator provideAccessibilityFocusNavigator() {
        return dashboardAccessibilityFocusNavigator;
    }

    @Provides
    DashboardUserAgentProvider provideDashboardUserAgentProvider() {
        // Unscoped like the navigation controller provider, and still returns the single instance
        // passed to the constructor.
        return dashboardUserAgentProvider;
    }
}
