/*
 * Assigns a DashboardPreferences to the dashboardPreferences field of a
 * LocationPermissionInfoDialog for Dagger member injection. injectMembers pulls a value from the
 * provider on each call, and the static injectDashboardPreferences assigns a given instance
 * directly.
 */
package dashboard.permission;

import dagger.MembersInjector;

import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

public final class LocationPermissionInfoDialog_MembersInjector implements MembersInjector<LocationPermissionInfoDialog> {
  private final Provider<DashboardPreferences> dashboardPreferencesProvider;

  public LocationPermissionInfoDialog_MembersInjector(
      Provider<DashboardPreferences> dashboardPreferencesProvider) {
    this.dashboardPreferencesProvider = dashboardPreferencesProvider;
  }

  public static MembersInjector<LocationPermissionInfoDialog> create(
      Provider<DashboardPreferences> dashboardPreferencesProvider) {
    return new LocationPermissionInfoDialog_MembersInjector(dashboardPreferencesProvider);
  }

  @Override
  public void injectMembers(LocationPermissionInfoDialog instance) {
    // The provider is asked on every call; whether dialogs share one instance depends on how it is
    // bound.
    injectDashboardPreferences(instance, dashboardPreferencesProvider.get());
  }

  public static void injectDashboardPreferences(LocationPermissionInfoDialog instance,
      DashboardPreferences dashboardPreferences) {
    instance.dashboardPreferences = dashboardPreferences;
  }
}
