/*
 * Supplies DashboardPreferences by delegating to DashboardModule.providePreferences(). get()
 * forwards to the static method with the stored module.
 */
package dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dashboard.preferences.DashboardPreferences;

public final class DashboardModule_ProvidePreferencesFactory implements Factory<DashboardPreferences> {
  private final DashboardModule module;

  public DashboardModule_ProvidePreferencesFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardPreferences get() {
    return providePreferences(module);
  }

  public static DashboardModule_ProvidePreferencesFactory create(DashboardModule module) {
    return new DashboardModule_ProvidePreferencesFactory(module);
  }

  public static DashboardPreferences providePreferences(DashboardModule instance) {
    // A null result from the module makes this throw. The module is called again on every
    // invocation.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
