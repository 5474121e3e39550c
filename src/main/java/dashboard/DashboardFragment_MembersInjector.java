/*
 * Dagger members injector for DashboardFragment: each injectMembers call takes a value from the
 * preferences provider and assigns it to the fragment's dashboardPreferences field.
 */
package dashboard;

import dagger.MembersInjector;

import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
    private final Provider<DashboardPreferences> dashboardPreferencesProvider;

    public DashboardFragment_MembersInjector(
            Provider<DashboardPreferences> dashboardPreferencesProvider) {
        this.dashboardPreferencesProvider = dashboardPreferencesProvider;
    }

    public static MembersInjector<DashboardFragment> create(
            Provider<DashboardPreferences> dashboardPreferencesProvider) {
        return new DashboardFragment_MembersInjector(dashboardPreferencesProvider);
    }

    @Override
    public void injectMembers(DashboardFragment instance) {
        injectDashboardPreferences(instance, dashboardPreferencesProvider.get());
    }

    public static void injectDashboardPreferences(
            DashboardFragment instance, DashboardPreferences dashboardPreferences) {
        // Direct field assignment, which only works while dashboardPreferences is not private.
        instance.dashboardPreferences = dashboardPreferences;
    }
}
