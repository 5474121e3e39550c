/*
 * Sets the favorites widget's preferences delegate. injectMembers takes one value from the
 * provider and writes it directly into the widget's package-visible field. The static method does
 * the same with a value the caller already has.
 */
package dashboard.widget.favorites;

import dagger.MembersInjector;

import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import javax.inject.Provider;

public final class DashboardFavoritesWidgetView_MembersInjector implements MembersInjector<DashboardFavoritesWidgetView> {
  private final Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider;

  public DashboardFavoritesWidgetView_MembersInjector(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    this.dashboardSmrPreferencesDelegateProvider = dashboardSmrPreferencesDelegateProvider;
  }

  public static MembersInjector<DashboardFavoritesWidgetView> create(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    return new DashboardFavoritesWidgetView_MembersInjector(dashboardSmrPreferencesDelegateProvider);
  }

  /**
   * Calls get on the provider for each injection, so whether widgets share one delegate depends on
   * the provider's scope.
   */
  @Override
  public void injectMembers(DashboardFavoritesWidgetView instance) {
    injectDashboardSmrPreferencesDelegate(instance, dashboardSmrPreferencesDelegateProvider.get());
  }

  public static void injectDashboardSmrPreferencesDelegate(DashboardFavoritesWidgetView instance,
      DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate) {
    instance.dashboardSmrPreferencesDelegate = dashboardSmrPreferencesDelegate;
  }
}
