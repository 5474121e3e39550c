/*
 * Sets the dashboardController field of a ParkingPOIDetailsController through Dagger's
 * MembersInjector contract. create wraps a Provider, injectMembers asks it for a delegate on every
 * call, and the static injectDashboardController writes that delegate straight into the field.
 */
package at.talvenex.subappparking.details;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingPOIDetailsController_MembersInjector implements MembersInjector<ParkingPOIDetailsController> {
  private final Provider<DashboardControllerDelegate> dashboardControllerProvider;

  public ParkingPOIDetailsController_MembersInjector(
      Provider<DashboardControllerDelegate> dashboardControllerProvider) {
    this.dashboardControllerProvider = dashboardControllerProvider;
  }

  public static MembersInjector<ParkingPOIDetailsController> create(
      Provider<DashboardControllerDelegate> dashboardControllerProvider) {
    return new ParkingPOIDetailsController_MembersInjector(dashboardControllerProvider);
  }

  @Override
  public void injectMembers(ParkingPOIDetailsController instance) {
    // A new get() runs on each injection, so the Provider's own scoping decides whether
    // controllers share one delegate instance.
    injectDashboardController(instance, dashboardControllerProvider.get());
  }

  public static void injectDashboardController(ParkingPOIDetailsController instance,
      DashboardControllerDelegate dashboardController) {
    // The field is assigned directly, so dashboardController must stay non-private and reachable
    // from this package.
    instance.dashboardController = dashboardController;
  }
}
