/*
 * Bridges the module's provideTrafficInformationServicePreferences method into Dagger as a Factory
 * for TrafficInformationServicePreferences. Construction through create or the constructor only
 * stores the module. The module method is not called until get() runs, which forwards to the
 * static helper.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory implements Factory<TrafficInformationServicePreferences> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory(
      TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public TrafficInformationServicePreferences get() {
    return provideTrafficInformationServicePreferences(module);
  }

  public static TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory(module);
  }

  public static TrafficInformationServicePreferences provideTrafficInformationServicePreferences(
      TrafficInformationServicesModule instance) {
    // A null from the module is turned into a NullPointerException here, so consumers of the
    // preferences never receive null from this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideTrafficInformationServicePreferences());
  }
}
