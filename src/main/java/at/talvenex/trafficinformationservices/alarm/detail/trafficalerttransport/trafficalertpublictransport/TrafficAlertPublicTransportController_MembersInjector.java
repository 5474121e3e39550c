/*
 * Dagger members injector that fills three fields of a TrafficAlertPublicTransportController from
 * providers. create and the constructor only store the providers. Each injectMembers call then
 * asks every provider for a value and hands it to a static setter that writes the field directly.
 * The static setters can also be called alone to set one field. Whether repeated injections
 * receive the same objects depends on the scope behind each provider.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertPublicTransportController_MembersInjector implements MembersInjector<TrafficAlertPublicTransportController> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<SmartRoutingProvider> smartRoutingProvider;

  private final Provider<Context> mApplicationContextProvider;

  public TrafficAlertPublicTransportController_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<SmartRoutingProvider> smartRoutingProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.smartRoutingProvider = smartRoutingProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<TrafficAlertPublicTransportController>
      create(
          Provider<SharedNavigationController> mNavigationControllerProvider,
          Provider<SmartRoutingProvider> smartRoutingProvider,
          Provider<Context> mApplicationContextProvider) {
    return new TrafficAlertPublicTransportController_MembersInjector(
        mNavigationControllerProvider, smartRoutingProvider, mApplicationContextProvider);
  }

  @Override
  public void injectMembers(TrafficAlertPublicTransportController instance) {
    // The providers are queried here, in the order navigation controller, smart routing, context,
    // not when the injector is built.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectSmartRoutingProvider(instance, smartRoutingProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  public static void injectMNavigationController(
      TrafficAlertPublicTransportController instance,
      SharedNavigationController mNavigationController) {
    // Direct assignment needs the target field to be visible from this package, so it cannot be
    // private.
    instance.mNavigationController = mNavigationController;
  }

  public static void injectSmartRoutingProvider(
      TrafficAlertPublicTransportController instance,
      SmartRoutingProvider smartRoutingProvider) {
    instance.smartRoutingProvider = smartRoutingProvider;
  }

  public static void injectMApplicationContext(
      TrafficAlertPublicTransportController instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
