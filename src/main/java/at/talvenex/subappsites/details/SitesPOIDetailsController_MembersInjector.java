/*
 * Fills the dashboardController field of a SitesPOIDetailsController under Dagger's
 * MembersInjector contract. create wraps a Provider, and injectMembers pulls one delegate from it
 * on each call. The static injectDashboardController does the actual assignment, so a component
 * can also call it directly with a delegate it already holds.
 */
package at.talvenex.subappsites.details;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitesPOIDetailsController_MembersInjector implements MembersInjector<SitesPOIDetailsController> {
  private final Provider<DashboardControllerDelegate> dashboardControllerProvider;

  public SitesPOIDetailsController_MembersInjector(
      Provider<DashboardControllerDelegate> dashboardControllerProvider) {
    this.dashboardControllerProvider = dashboardControllerProvider;
  }

  public static MembersInjector<SitesPOIDetailsController> create(
      Provider<DashboardControllerDelegate> dashboardControllerProvider) {
    return new SitesPOIDetailsController_MembersInjector(dashboardControllerProvider);
  }

  @Override
  public void injectMembers(SitesPOIDetailsController instance) {
    // get() runs on every call, so whether several controllers share one delegate depends on the
    // provider.
    injectDashboardController(instance, dashboardControllerProvider.get());
  }

  public static void injectDashboardController(SitesPOIDetailsController instance,
      DashboardControllerDelegate dashboardController) {
    instance.dashboardController = dashboardController;
  }
}
