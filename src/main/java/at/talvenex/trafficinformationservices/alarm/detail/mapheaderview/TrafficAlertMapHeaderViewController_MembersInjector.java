/*
 * Sets the navigation controller and the detail provider on an already constructed
 * TrafficAlertMapHeaderViewController. injectMembers resolves both Providers in that order and
 * passes each result to a static inject method that writes the matching field. The static methods
 * can also set one field on their own. The providers are held unresolved until injectMembers runs,
 * so each call gets whatever instance its Provider returns at that time.
 */
package at.talvenex.trafficinformationservices.alarm.detail.mapheaderview;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a TrafficAlertMapHeaderViewController that has already been constructed (written by hand
 * like its neighbours, no Dagger processor runs). The fields are written directly.
 */
public final class TrafficAlertMapHeaderViewController_MembersInjector implements MembersInjector<TrafficAlertMapHeaderViewController> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider;

  public TrafficAlertMapHeaderViewController_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.trafficAlertDetailProviderProvider = trafficAlertDetailProviderProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<TrafficAlertMapHeaderViewController> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider) {
    return new TrafficAlertMapHeaderViewController_MembersInjector(mNavigationControllerProvider, trafficAlertDetailProviderProvider);
  }

  @Override
  public void injectMembers(TrafficAlertMapHeaderViewController instance) {
    // Each injection calls get again, so the instances depend on each Provider's binding.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectTrafficAlertDetailProvider(instance, trafficAlertDetailProviderProvider.get());
  }

  /**
   * Writes the field directly, so it must not be private in the controller.
   */
  public static void injectMNavigationController(TrafficAlertMapHeaderViewController instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectTrafficAlertDetailProvider(TrafficAlertMapHeaderViewController instance, TrafficAlertDetailProvider trafficAlertDetailProvider) {
    instance.trafficAlertDetailProvider = trafficAlertDetailProvider;
  }
}
