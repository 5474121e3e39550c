/*
 * Makes the module's ParkingPreferences available as a Factory, the source for the component's
 * getTrafficPreferences.
 */
package at.talvenex.subappparking;

import at.talvenex.subappparking.preferences.ParkingPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSubAppModule_ProvidePreferencesFactory implements Factory<ParkingPreferences> {
  private final ParkingSubAppModule module;

  public ParkingSubAppModule_ProvidePreferencesFactory(ParkingSubAppModule module) {
    this.module = module;
  }

  @Override
  public ParkingPreferences get() {
    // Returns the one preferences object stored in the module.
    return providePreferences(module);
  }

  public static ParkingSubAppModule_ProvidePreferencesFactory create(ParkingSubAppModule module) {
    return new ParkingSubAppModule_ProvidePreferencesFactory(module);
  }

  public static ParkingPreferences providePreferences(ParkingSubAppModule instance) {
    // Throws a NullPointerException if the module holds null preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
