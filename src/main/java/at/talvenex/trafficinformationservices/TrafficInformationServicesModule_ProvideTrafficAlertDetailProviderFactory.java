/*
 * Wraps the module's provideTrafficAlertDetailProvider method as a Dagger Factory. The module
 * passed to create or the constructor is stored once and used by every later get(). get()
 * delegates to the static provideTrafficAlertDetailProvider, which applies Dagger's non-null check
 * to the result.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory implements Factory<TrafficAlertDetailProvider> {
  /**
   * The module is not null-checked on construction; a null module surfaces only as a
   * NullPointerException on the first get().
   */
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public TrafficAlertDetailProvider get() {
    return provideTrafficAlertDetailProvider(module);
  }

  public static TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory(module);
  }

  public static TrafficAlertDetailProvider provideTrafficAlertDetailProvider(
      TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrafficAlertDetailProvider());
  }
}
