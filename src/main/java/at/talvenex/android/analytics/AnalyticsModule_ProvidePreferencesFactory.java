/*
 * Supplies the Preferences held by an AnalyticsModule, either as a Factory instance or through a
 * static call that takes the module.
 */
package at.talvenex.android.analytics;

import at.talvenex.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvidePreferencesFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    return providePreferences(module);
  }

  public static AnalyticsModule_ProvidePreferencesFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvidePreferencesFactory(module);
  }

  public static Preferences providePreferences(AnalyticsModule instance) {
    // Rejects a null from the module with an exception, so callers such as the component always
    // receive a non-null Preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
