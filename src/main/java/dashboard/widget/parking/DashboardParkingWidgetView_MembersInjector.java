/*
 * Dagger members injector for DashboardParkingWidgetView. On each injectMembers call it takes a
 * value from the provider and writes it into the view's package-visible
 * dashboardSmrPreferencesDelegate field.
 */
package dashboard.widget.parking;

import dagger.MembersInjector;

import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import javax.inject.Provider;

public final class DashboardParkingWidgetView_MembersInjector implements MembersInjector<DashboardParkingWidgetView> {
  private final Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider;

  public DashboardParkingWidgetView_MembersInjector(Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {  
    this.dashboardSmrPreferencesDelegateProvider = dashboardSmrPreferencesDelegateProvider;
  }

  public static MembersInjector<DashboardParkingWidgetView> create(Provider<DashboardSmrPreferencesDelegate> dashboardSmrPreferencesDelegateProvider) {  
      return new DashboardParkingWidgetView_MembersInjector(dashboardSmrPreferencesDelegateProvider);
  }

  @Override
  public void injectMembers(DashboardParkingWidgetView instance) {  
    injectDashboardSmrPreferencesDelegate(instance, dashboardSmrPreferencesDelegateProvider.get());  
  }

  /**
   * Static, so a given delegate can be set without a provider. Direct assignment works because the
   * field is package-private and this class lives in the same package.
   */
  public static void injectDashboardSmrPreferencesDelegate(DashboardParkingWidgetView instance, DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate) {  
    instance.dashboardSmrPreferencesDelegate = dashboardSmrPreferencesDelegate;  
  }
}
