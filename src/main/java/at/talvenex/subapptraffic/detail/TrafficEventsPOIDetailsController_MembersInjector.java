/*
 * Sets the single injectable field of a TrafficEventsPOIDetailsController. create wraps a
 * DashboardControllerDelegate provider, and injectMembers pulls one value from it and assigns it
 * to the controller's field. The controller asks its component to inject it before it uses the
 * delegate for dashboard lookups.
 */
package at.talvenex.subapptraffic.detail;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficEventsPOIDetailsController_MembersInjector implements MembersInjector<TrafficEventsPOIDetailsController> {
  private final Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider;

  public TrafficEventsPOIDetailsController_MembersInjector(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    this.mDashboardControllerDelegateProvider = mDashboardControllerDelegateProvider;
  }

  public static MembersInjector<TrafficEventsPOIDetailsController> create(
      Provider<DashboardControllerDelegate> mDashboardControllerDelegateProvider) {
    return new TrafficEventsPOIDetailsController_MembersInjector(mDashboardControllerDelegateProvider);
  }

  @Override
  public void injectMembers(TrafficEventsPOIDetailsController instance) {
    // A fresh get() happens on each call, so whether controllers share one delegate depends on the
    // provider's scope.
    injectMDashboardControllerDelegate(instance, mDashboardControllerDelegateProvider.get());
  }

  public static void injectMDashboardControllerDelegate(TrafficEventsPOIDetailsController instance,
      DashboardControllerDelegate mDashboardControllerDelegate) {
    // Writes the field directly, so the controller must keep mDashboardControllerDelegate
    // non-private and in this package.
    instance.mDashboardControllerDelegate = mDashboardControllerDelegate;
  }
}
