/*
 * Sets the two dependencies of an already constructed TrafficAlertDetailController. injectMembers
 * resolves each Provider in a fixed order, smart routing first and then the detail provider, and
 * hands each result to a static inject method that assigns the controller's field. The providers
 * are kept unresolved until injectMembers runs, so every call gets whatever instance its Provider
 * returns at that moment.
 */
package at.talvenex.trafficinformationservices.alarm.detail;

import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a TrafficAlertDetailController that has already been constructed (written by hand
 * like its neighbours, no Dagger processor runs). The fields are written directly.
 */
public final class TrafficAlertDetailController_MembersInjector implements MembersInjector<TrafficAlertDetailController> {
  private final Provider<SmartRoutingProvider> smartRoutingProviderProvider;
  private final Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider;

  public TrafficAlertDetailController_MembersInjector(
      Provider<SmartRoutingProvider> smartRoutingProviderProvider,
      Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider) {
    this.smartRoutingProviderProvider = smartRoutingProviderProvider;
    this.trafficAlertDetailProviderProvider = trafficAlertDetailProviderProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<TrafficAlertDetailController> create(
      Provider<SmartRoutingProvider> smartRoutingProviderProvider,
      Provider<TrafficAlertDetailProvider> trafficAlertDetailProviderProvider) {
    return new TrafficAlertDetailController_MembersInjector(smartRoutingProviderProvider, trafficAlertDetailProviderProvider);
  }

  @Override
  public void injectMembers(TrafficAlertDetailController instance) {
    // Each injection calls get again. Whether that returns a shared or a new instance depends on
    // the Provider's binding.
    injectSmartRoutingProvider(instance, smartRoutingProviderProvider.get());
    injectTrafficAlertDetailProvider(instance, trafficAlertDetailProviderProvider.get());
  }

  /**
   * Assigns the field directly, so the controller's field must be visible from this package.
   */
  public static void injectSmartRoutingProvider(TrafficAlertDetailController instance, SmartRoutingProvider smartRoutingProvider) {
    instance.smartRoutingProvider = smartRoutingProvider;
  }

  public static void injectTrafficAlertDetailProvider(TrafficAlertDetailController instance, TrafficAlertDetailProvider trafficAlertDetailProvider) {
    instance.trafficAlertDetailProvider = trafficAlertDetailProvider;
  }
}
