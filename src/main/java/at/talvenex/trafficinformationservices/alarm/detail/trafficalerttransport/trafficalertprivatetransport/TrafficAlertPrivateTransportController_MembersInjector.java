/*
 * Sets four dependencies on an already constructed TrafficAlertPrivateTransportController: the
 * navigation controller, a Context, the smart routing provider and the detail provider.
 * injectMembers resolves the four Providers in that order and passes each result to a static
 * inject method that writes the matching field directly. Nothing is resolved before injectMembers
 * runs, so each injection gets whatever instances the Providers return at that moment. The static
 * methods also let callers set a single field on its own.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport;

import android.content.Context;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a TrafficAlertPrivateTransportController that has already been constructed (written by hand
 * like its neighbours, no Dagger processor runs). The fields are written directly.
 */
public final class TrafficAlertPrivateTransportController_MembersInjector implements MembersInjector<TrafficAlertPrivateTransportController> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SmartRoutingProvider> smartRoutingProviderProvider;
  private final Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProviderProvider;

  public TrafficAlertPrivateTransportController_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SmartRoutingProvider> smartRoutingProviderProvider,
      Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProviderProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.smartRoutingProviderProvider = smartRoutingProviderProvider;
    this.mTrafficAlertDetailProviderProvider = mTrafficAlertDetailProviderProvider;
  }

  /**
   * Static factory with the same effect as the constructor. The arguments must come in the same
   * order as the constructor's parameters.
   */
  public static MembersInjector<TrafficAlertPrivateTransportController> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SmartRoutingProvider> smartRoutingProviderProvider,
      Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProviderProvider) {
    return new TrafficAlertPrivateTransportController_MembersInjector(mNavigationControllerProvider, mApplicationContextProvider, smartRoutingProviderProvider, mTrafficAlertDetailProviderProvider);
  }

  @Override
  public void injectMembers(TrafficAlertPrivateTransportController instance) {
    // Each get runs per injection, so whether an instance is shared or new is up to the Provider's
    // binding.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    // Whatever Context the Provider returns is stored as-is.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectSmartRoutingProvider(instance, smartRoutingProviderProvider.get());
    injectMTrafficAlertDetailProvider(instance, mTrafficAlertDetailProviderProvider.get());
  }

  /**
   * Each of these direct field writes compiles only while the controller's field is visible from
   * this package.
   */
  public static void injectMNavigationController(TrafficAlertPrivateTransportController instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(TrafficAlertPrivateTransportController instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectSmartRoutingProvider(TrafficAlertPrivateTransportController instance, SmartRoutingProvider smartRoutingProvider) {
    instance.smartRoutingProvider = smartRoutingProvider;
  }

  public static void injectMTrafficAlertDetailProvider(TrafficAlertPrivateTransportController instance, TrafficAlertDetailProvider mTrafficAlertDetailProvider) {
    instance.mTrafficAlertDetailProvider = mTrafficAlertDetailProvider;
  }
}
