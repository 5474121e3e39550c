/*
 * Adapts providePreferences to Dagger's Factory interface; get asks the wrapped module on every
 * call and returns the TALVENEXPreferences given to its constructor.
 */
package at.talvenex.android.menu;

import at.talvenex.android.manager.TALVENEXPreferences;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvidePreferencesFactory implements Factory<TALVENEXPreferences> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvidePreferencesFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public TALVENEXPreferences get() {
    TALVENEXPreferences provided = module.providePreferences();
    // Dagger treats a null from a provider without @Nullable as an error, so a null preferences
    // argument to the module fails here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TALVENEXPreferences> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvidePreferencesFactory(module);
  }
}
