/*
 * Adapts SharedModule.providePromotionPreferences() to Dagger's Factory interface, holding the
 * module given to create() or the constructor.
 */
package at.talvenex.baseshared;

import at.talvenex.baseshared.preferences.PromotionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvidePromotionPreferencesFactory implements Factory<PromotionPreferences> {
  private final SharedModule module;

  public SharedModule_ProvidePromotionPreferencesFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public PromotionPreferences get() {
    return providePromotionPreferences(module);
  }

  public static SharedModule_ProvidePromotionPreferencesFactory create(SharedModule module) {
    return new SharedModule_ProvidePromotionPreferencesFactory(module);
  }

  /**
   * Also the body of get(). checkNotNullFromProvides throws NullPointerException when the module
   * returns null, so injection sites never receive null preferences.
   */
  public static PromotionPreferences providePromotionPreferences(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePromotionPreferences());
  }
}
