/*
 * Sets the DashboardControllerDelegate field of TrafficWebcamsPOIDetailsController from a Dagger
 * Provider. injectMembers asks the provider for an instance on every call and passes it to the
 * static helper, which assigns the package-private field directly, so this class has to stay in
 * the controller's package.
 */
package at.talvenex.subapptraffic.detail;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficWebcamsPOIDetailsController_MembersInjector implements MembersInjector<TrafficWebcamsPOIDetailsController> {
  private final Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider;

  public TrafficWebcamsPOIDetailsController_MembersInjector(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    this.mDashboardControllerDelegateProvider = mDashboardControllerDelegateProvider;
  }

  public static MembersInjector<TrafficWebcamsPOIDetailsController> create(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    return new TrafficWebcamsPOIDetailsController_MembersInjector(mDashboardControllerDelegateProvider);
  }

  @Override
  public void injectMembers(TrafficWebcamsPOIDetailsController instance) {
    // A new get() runs per injection, so whether instances are shared depends on the provider's
    // scope.
    injectMDashboardControllerDelegate(instance, mDashboardControllerDelegateProvider.get());
  }

  public static void injectMDashboardControllerDelegate(
      TrafficWebcamsPOIDetailsController instance,
      DashboardControllerDelegate mDashboardControllerDelegate) {
    instance.mDashboardControllerDelegate = mDashboardControllerDelegate;
  }
}
