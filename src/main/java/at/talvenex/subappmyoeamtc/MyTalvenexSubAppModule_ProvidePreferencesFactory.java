/*
 * Serves the module's preferences through a Dagger Factory, calling the module on each get and
 * rejecting a null result.
 */
package at.talvenex.subappmyoeamtc;

import at.talvenex.core.Preferences;

import dagger.internal.Factory;

public final class MyTalvenexSubAppModule_ProvidePreferencesFactory
    implements Factory<Preferences> {
  private final MyTalvenexSubAppModule module;

  public MyTalvenexSubAppModule_ProvidePreferencesFactory(MyTalvenexSubAppModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    Preferences provided = module.providePreferences();
    // A null held by the module throws here, at lookup time, rather than when the component is
    // built.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<Preferences> create(MyTalvenexSubAppModule module) {
    return new MyTalvenexSubAppModule_ProvidePreferencesFactory(module);
  }
}
