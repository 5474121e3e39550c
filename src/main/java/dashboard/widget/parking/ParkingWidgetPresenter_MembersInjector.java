/*
 * Fills the single injected field of ParkingWidgetPresenter from a Provider: create wraps the
 * provider, and injectMembers takes a value from it and writes it through the static helper, which
 * sets the package-private field directly.
 */
package dashboard.widget.parking;

import dagger.MembersInjector;

import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import javax.inject.Provider;

public final class ParkingWidgetPresenter_MembersInjector implements MembersInjector<ParkingWidgetPresenter> {
  private final Provider<DashboardSmrPreferencesDelegate>
      dashboardSmrPreferencesDelegateProvider;

  public ParkingWidgetPresenter_MembersInjector(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    this.dashboardSmrPreferencesDelegateProvider = dashboardSmrPreferencesDelegateProvider;
  }

  public static MembersInjector<ParkingWidgetPresenter> create(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    return new ParkingWidgetPresenter_MembersInjector(dashboardSmrPreferencesDelegateProvider);
  }

  @Override
  public void injectMembers(ParkingWidgetPresenter instance) {
    // The provider is asked again on each call, so whether presenters share one delegate depends
    // on its scope.
    injectDashboardSmrPreferencesDelegate(instance, dashboardSmrPreferencesDelegateProvider.get());
  }

  public static void injectDashboardSmrPreferencesDelegate(
      ParkingWidgetPresenter instance,
      DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate) {
    instance.dashboardSmrPreferencesDelegate = dashboardSmrPreferencesDelegate;
  }
}
