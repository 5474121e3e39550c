/*
 * Dagger members injector that sets the smartRoutingProvider field of a
 * PublicTransportTripsSearchViewController, taking a value from the stored Provider on each
 * injectMembers call.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch;

import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicTransportTripsSearchViewController_MembersInjector implements MembersInjector<PublicTransportTripsSearchViewController> {
  private final Provider<SmartRoutingProvider> smartRoutingProvider;

  public PublicTransportTripsSearchViewController_MembersInjector(
      Provider<SmartRoutingProvider> smartRoutingProvider) {
    this.smartRoutingProvider = smartRoutingProvider;
  }

  public static MembersInjector<PublicTransportTripsSearchViewController> create(
      Provider<SmartRoutingProvider> smartRoutingProvider) {
    return new PublicTransportTripsSearchViewController_MembersInjector(smartRoutingProvider);
  }

  @Override
  public void injectMembers(PublicTransportTripsSearchViewController instance) {
    // The provider is asked for its value only at injection time, so an injector created early
    // still supplies the current binding.
    injectSmartRoutingProvider(instance, smartRoutingProvider.get());
  }

  public static void injectSmartRoutingProvider(
      PublicTransportTripsSearchViewController instance,
      SmartRoutingProvider smartRoutingProvider) {
    // The field is written directly, so it must not be private in the target class.
    instance.smartRoutingProvider = smartRoutingProvider;
  }
}
