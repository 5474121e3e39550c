/*
 * Binds TALVENEXSharedPreferences into the Dagger graph by forwarding to
 * SharedModule.provideTalvenexSharedPreferences() on the module given to create() or the
 * constructor. Each get() asks the module anew rather than keeping a result.
 */
package at.talvenex.baseshared;

import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideTalvenexSharedPreferencesFactory implements Factory<TALVENEXSharedPreferences> {
  private final SharedModule module;

  public SharedModule_ProvideTalvenexSharedPreferencesFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public TALVENEXSharedPreferences get() {
    // Goes through the static method, so the null check also covers values obtained through get().
    return provideTalvenexSharedPreferences(module);
  }

  public static SharedModule_ProvideTalvenexSharedPreferencesFactory create(SharedModule module) {
    return new SharedModule_ProvideTalvenexSharedPreferencesFactory(module);
  }

  /**
   * Fails with NullPointerException when provideTalvenexSharedPreferences() returns null, so
   * consumers never receive null preferences.
   */
  public static TALVENEXSharedPreferences provideTalvenexSharedPreferences(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTalvenexSharedPreferences());
  }
}
