/*
 * Dagger factory that reads the AssistancePreferences from an AssistanceModule. It holds only the
 * module reference, so the preferences object returned is the one the module was built with, not a
 * new one.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseassistance.preferences.AssistancePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideAssistancePreferencesFactory implements Factory<AssistancePreferences> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideAssistancePreferencesFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public AssistancePreferences get() {
    return provideAssistancePreferences(module);
  }

  public static AssistanceModule_ProvideAssistancePreferencesFactory create(
      AssistanceModule module) {
    return new AssistanceModule_ProvideAssistancePreferencesFactory(module);
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException.
   */
  public static AssistancePreferences provideAssistancePreferences(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAssistancePreferences());
  }
}
