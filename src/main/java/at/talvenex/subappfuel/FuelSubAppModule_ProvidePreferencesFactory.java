/*
 * Supplies the FuelPreferences binding from FuelSubAppModule. get calls the static
 * providePreferences, which reads the module's stored preferences and throws if they are null, so
 * injection never hands out a missing instance.
 */
package at.talvenex.subappfuel;

import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FuelSubAppModule_ProvidePreferencesFactory
    implements Factory<FuelPreferences> {
  private final FuelSubAppModule module;

  public FuelSubAppModule_ProvidePreferencesFactory(FuelSubAppModule module) {
    this.module = module;
  }

  @Override
  public FuelPreferences get() {
    return providePreferences(module);
  }

  public static FuelSubAppModule_ProvidePreferencesFactory create(FuelSubAppModule module) {
    return new FuelSubAppModule_ProvidePreferencesFactory(module);
  }

  /**
   * Returns the module's single stored object, so repeated calls yield the same preferences
   * instance.
   */
  public static FuelPreferences providePreferences(FuelSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
