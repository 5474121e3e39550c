/*
 * Adapts the module's provideMonitoredRouteIntentProvider method to Dagger's Factory interface.
 * create or the constructor captures the module, and each get() call forwards to the static
 * helper, which invokes the module method and rejects a null result.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory implements Factory<MonitoredRouteIntentProvider> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public MonitoredRouteIntentProvider get() {
    // Nothing is cached here: every get() calls the module method again, so whether callers share
    // one object depends only on what the module returns.
    return provideMonitoredRouteIntentProvider(module);
  }

  public static TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory(module);
  }

  public static MonitoredRouteIntentProvider provideMonitoredRouteIntentProvider(
      TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMonitoredRouteIntentProvider());
  }
}
