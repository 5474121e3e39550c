/*
 * Dagger Factory that obtains AutoPreferences from an AutoSubAppModule. get() goes through the
 * static providePreferences, which calls the module's provider method, and create() wraps a module
 * instance.
 */
package at.talvenex.automotivefeaturecore;

import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AutoSubAppModule_ProvidePreferencesFactory implements Factory<AutoPreferences> {
  private final AutoSubAppModule module;

  public AutoSubAppModule_ProvidePreferencesFactory(AutoSubAppModule module) {
    this.module = module;
  }

  @Override
  public AutoPreferences get() {
    return providePreferences(module);
  }

  public static AutoSubAppModule_ProvidePreferencesFactory create(AutoSubAppModule module) {
    return new AutoSubAppModule_ProvidePreferencesFactory(module);
  }

  public static AutoPreferences providePreferences(AutoSubAppModule instance) {
    // A null result from the module throws NullPointerException instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
