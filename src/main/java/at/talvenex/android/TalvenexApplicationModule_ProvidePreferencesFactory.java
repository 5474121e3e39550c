/*
 * Adapts providePreferences to a Provider that checks for null on each call; the component wraps
 * it in DoubleCheck, so the module is asked only once after a success.
 */
package at.talvenex.android;

import at.talvenex.android.manager.TALVENEXPreferences;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvidePreferencesFactory
    implements Factory<TALVENEXPreferences> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvidePreferencesFactory(TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public TALVENEXPreferences get() {
    TALVENEXPreferences provided = module.providePreferences();
    // Throws instead of returning null, because the provide method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TALVENEXPreferences> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvidePreferencesFactory(module);
  }
}
