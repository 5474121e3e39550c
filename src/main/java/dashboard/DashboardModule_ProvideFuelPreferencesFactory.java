/*
 * Supplies FuelPreferences by calling DashboardModule.provideFuelPreferences(). get() forwards to
 * the static method with the module bound at construction.
 */
package dashboard;

import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideFuelPreferencesFactory implements Factory<FuelPreferences> {
  private final DashboardModule module;

  public DashboardModule_ProvideFuelPreferencesFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public FuelPreferences get() {
    return provideFuelPreferences(module);
  }

  public static DashboardModule_ProvideFuelPreferencesFactory create(DashboardModule module) {
    return new DashboardModule_ProvideFuelPreferencesFactory(module);
  }

  public static FuelPreferences provideFuelPreferences(DashboardModule instance) {
    // Rejects a null from the module by throwing. The factory holds no FuelPreferences, so the
    // module is asked on every call.
    return Preconditions.checkNotNullFromProvides(instance.provideFuelPreferences());
  }
}
