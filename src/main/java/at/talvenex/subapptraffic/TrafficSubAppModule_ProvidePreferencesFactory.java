/*
 * Supplies the TrafficPreferences binding by forwarding get to the static provider, which reads
 * the preferences stored in the bound module.
 */
package at.talvenex.subapptraffic;

import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvidePreferencesFactory implements Factory<TrafficPreferences> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvidePreferencesFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public TrafficPreferences get() {
    return providePreferences(module);
  }

  public static TrafficSubAppModule_ProvidePreferencesFactory create(TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvidePreferencesFactory(module);
  }

  public static TrafficPreferences providePreferences(TrafficSubAppModule instance) {
    // Throws a NullPointerException through checkNotNullFromProvides when the module was built
    // with null preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
