/*
 * Dagger Factory that obtains the AutoSmrPreferencesDelegate from an AutoSubAppModule. get() goes
 * through the static provideAutoSmrPreferencesDelegate, which calls the module's provider method,
 * and create() wraps a module instance.
 */
package at.talvenex.automotivefeaturecore;

import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory implements Factory<AutoSmrPreferencesDelegate> {
  private final AutoSubAppModule module;

  public AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory(AutoSubAppModule module) {
    this.module = module;
  }

  @Override
  public AutoSmrPreferencesDelegate get() {
    // Nothing is cached here; each call asks the module again, and the module returns the delegate
    // it stored.
    return provideAutoSmrPreferencesDelegate(module);
  }

  public static AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory create(AutoSubAppModule module) {
    return new AutoSubAppModule_ProvideAutoSmrPreferencesDelegateFactory(module);
  }

  public static AutoSmrPreferencesDelegate provideAutoSmrPreferencesDelegate(AutoSubAppModule instance) {
    // A null result from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoSmrPreferencesDelegate());
  }
}
