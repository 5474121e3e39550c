/*
 * Sets mDashboardControllerDelegate of a ParkingZonePOIDetailsController through Dagger's
 * MembersInjector contract. create wraps a Provider, injectMembers asks it for a delegate on each
 * call, and the static injectMDashboardControllerDelegate assigns that delegate straight to the
 * field.
 */
package at.talvenex.subappparking.details;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingZonePOIDetailsController_MembersInjector implements MembersInjector<ParkingZonePOIDetailsController> {
  private final Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider;

  public ParkingZonePOIDetailsController_MembersInjector(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    this.mDashboardControllerDelegateProvider = mDashboardControllerDelegateProvider;
  }

  public static MembersInjector<ParkingZonePOIDetailsController> create(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    return new ParkingZonePOIDetailsController_MembersInjector(mDashboardControllerDelegateProvider);
  }

  @Override
  public void injectMembers(ParkingZonePOIDetailsController instance) {
    // The controller's constructor reads this field right after its inject(this) call when the
    // data source is the dashboard, so the assignment must already be done by then.
    injectMDashboardControllerDelegate(instance, mDashboardControllerDelegateProvider.get());
  }

  public static void injectMDashboardControllerDelegate(ParkingZonePOIDetailsController instance,
      DashboardControllerDelegate mDashboardControllerDelegate) {
    // Writing the field directly needs it to be package-visible, which is why the controller
    // leaves it non-private.
    instance.mDashboardControllerDelegate = mDashboardControllerDelegate;
  }
}
