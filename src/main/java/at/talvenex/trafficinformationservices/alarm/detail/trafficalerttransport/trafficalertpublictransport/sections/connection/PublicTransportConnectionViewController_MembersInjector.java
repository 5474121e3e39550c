/*
 * Dagger members injector that sets the smartRoutingProvider field of a
 * PublicTransportConnectionViewController, taking a value from the stored Provider on each
 * injectMembers call.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection;

import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicTransportConnectionViewController_MembersInjector implements MembersInjector<PublicTransportConnectionViewController> {
  private final Provider<SmartRoutingProvider> smartRoutingProvider;

  public PublicTransportConnectionViewController_MembersInjector(
      Provider<SmartRoutingProvider> smartRoutingProvider) {
    this.smartRoutingProvider = smartRoutingProvider;
  }

  public static MembersInjector<PublicTransportConnectionViewController> create(
      Provider<SmartRoutingProvider> smartRoutingProvider) {
    return new PublicTransportConnectionViewController_MembersInjector(smartRoutingProvider);
  }

  @Override
  public void injectMembers(PublicTransportConnectionViewController instance) {
    // The provider is asked for its value only at injection time, so an injector created early
    // still supplies the current binding.
    injectSmartRoutingProvider(instance, smartRoutingProvider.get());
  }

  public static void injectSmartRoutingProvider(
      PublicTransportConnectionViewController instance,
      SmartRoutingProvider smartRoutingProvider) {
    // The field is written directly, so it must not be private in the target class.
    instance.smartRoutingProvider = smartRoutingProvider;
  }
}
