/*
 * Supplies a SmartRoutingProvider to Dagger from the module's provideVAOActivityProvider method;
 * the factory and helper names follow that method, not the returned type. get() forwards to the
 * static provideVAOActivityProvider, which invokes the module and rejects a null result with
 * NullPointerException.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideVAOActivityProviderFactory implements Factory<SmartRoutingProvider> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideVAOActivityProviderFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public SmartRoutingProvider get() {
    // Re-invoked on every get(); this class keeps no cached instance.
    return provideVAOActivityProvider(module);
  }

  public static TrafficInformationServicesModule_ProvideVAOActivityProviderFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideVAOActivityProviderFactory(module);
  }

  public static SmartRoutingProvider provideVAOActivityProvider(
      TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVAOActivityProvider());
  }
}
