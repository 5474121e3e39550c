/*
 * Turns the module's stored SitesPreferences into a Factory. get forwards to the static helper,
 * which calls the module and refuses a null result.
 */
package at.talvenex.subappsites;

import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SitesSubAppModule_ProvidePreferencesFactory implements Factory<SitesPreferences> {
  private final SitesSubAppModule module;

  public SitesSubAppModule_ProvidePreferencesFactory(SitesSubAppModule module) {
    this.module = module;
  }

  @Override
  public SitesPreferences get() {
    return providePreferences(module);
  }

  public static SitesSubAppModule_ProvidePreferencesFactory create(SitesSubAppModule module) {
    return new SitesSubAppModule_ProvidePreferencesFactory(module);
  }

  /**
   * Each call returns the single preferences object the module was constructed with.
   */
  public static SitesPreferences providePreferences(SitesSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
