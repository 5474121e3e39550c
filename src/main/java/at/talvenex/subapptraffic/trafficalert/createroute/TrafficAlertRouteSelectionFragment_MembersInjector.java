/*
 * Dagger members injector for TrafficAlertRouteSelectionFragment, which is run from addServices
 * through TrafficSubApp.getComponent().inject(this). On each call it takes a
 * SharedNavigationController from its Provider and stores it in the fragment's field.
 */
package at.talvenex.subapptraffic.trafficalert.createroute;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertRouteSelectionFragment_MembersInjector
    implements MembersInjector<TrafficAlertRouteSelectionFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficAlertRouteSelectionFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<TrafficAlertRouteSelectionFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficAlertRouteSelectionFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(TrafficAlertRouteSelectionFragment instance) {
    // A fresh get happens per injection, so a fragment rebuilt later may receive a different
    // instance unless the binding is scoped.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(TrafficAlertRouteSelectionFragment instance,
      SharedNavigationController mNavigationController) {
    // A plain field write, possible because the injected field is package-private and this class
    // shares its package.
    instance.mNavigationController = mNavigationController;
  }
}
