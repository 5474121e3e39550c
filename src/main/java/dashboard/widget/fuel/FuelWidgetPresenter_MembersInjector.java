/*
 * Fills the injected dashboardSmrPreferencesDelegate field of a FuelWidgetPresenter. injectMembers
 * takes an instance from the stored provider and passes it to the static
 * injectDashboardSmrPreferencesDelegate, which writes the field directly. That direct write only
 * works because the field is not private. create is a static factory that does the same as the
 * constructor.
 */
package dashboard.widget.fuel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FuelWidgetPresenter_MembersInjector implements MembersInjector<FuelWidgetPresenter> {
  private final Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider;

  public FuelWidgetPresenter_MembersInjector(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    this.dashboardSmrPreferencesDelegateProvider = dashboardSmrPreferencesDelegateProvider;
  }

  public static MembersInjector<FuelWidgetPresenter> create(
      Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {
    return new FuelWidgetPresenter_MembersInjector(dashboardSmrPreferencesDelegateProvider);
  }

  @Override
  public void injectMembers(FuelWidgetPresenter instance) {
    // Asks the provider for an instance on each injection, so whether presenters share one
    // delegate depends on the provider.
    injectDashboardSmrPreferencesDelegate(instance, dashboardSmrPreferencesDelegateProvider.get());
  }

  public static void injectDashboardSmrPreferencesDelegate(FuelWidgetPresenter instance,
      DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate) {
    instance.dashboardSmrPreferencesDelegate = dashboardSmrPreferencesDelegate;
  }
}
