/*
 * Provides TrafficInformationAuthParams to Dagger by calling the module's
 * provideTrafficInformationAuthParams on each get(). The static
 * provideTrafficInformationAuthParams is the single place that calls the module and checks the
 * result, so get() and a direct static caller behave identically.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideTrafficInformationAuthParamsFactory implements Factory<TrafficInformationAuthParams> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideTrafficInformationAuthParamsFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public TrafficInformationAuthParams get() {
    // Each call reaches the module afresh; this class holds no copy of an earlier result.
    return provideTrafficInformationAuthParams(module);
  }

  public static TrafficInformationServicesModule_ProvideTrafficInformationAuthParamsFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideTrafficInformationAuthParamsFactory(module);
  }

  public static TrafficInformationAuthParams provideTrafficInformationAuthParams(
      TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrafficInformationAuthParams());
  }
}
