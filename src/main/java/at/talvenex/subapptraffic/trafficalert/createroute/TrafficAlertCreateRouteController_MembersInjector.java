/*
 * Dagger members injector for TrafficAlertCreateRouteController, which runs it from its own
 * constructor through TrafficSubApp.getComponent().inject(this). It holds one Provider and copies
 * one SharedNavigationController from it into the controller's field on each injection.
 */
package at.talvenex.subapptraffic.trafficalert.createroute;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertCreateRouteController_MembersInjector
    implements MembersInjector<TrafficAlertCreateRouteController> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficAlertCreateRouteController_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<TrafficAlertCreateRouteController> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficAlertCreateRouteController_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(TrafficAlertCreateRouteController instance) {
    // get is called on every injection, so whether instances are shared depends on the provider's
    // binding.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(TrafficAlertCreateRouteController instance,
      SharedNavigationController mNavigationController) {
    // Assigns the field directly, which works because the field is package-private in this
    // package.
    instance.mNavigationController = mNavigationController;
  }
}
