/*
 * Dagger Factory for WordbookPreferences that forwards to
 * WordbookModule.provideEmergencyNumbersPreferences. create() wraps a module in a new factory, and
 * get() delegates to the static helper. The helper hands back the module's stored preferences
 * after checkNotNullFromProvides, which throws NullPointerException if the module returns null.
 */
package at.talvenex.subappwordbook;

import at.talvenex.subappwordbook.preferences.WordbookPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WordbookModule_ProvideEmergencyNumbersPreferencesFactory implements Factory<WordbookPreferences> {
  private final WordbookModule module;

  public WordbookModule_ProvideEmergencyNumbersPreferencesFactory(WordbookModule module) {
    this.module = module;
  }

  @Override
  public WordbookPreferences get() {
    return provideEmergencyNumbersPreferences(module);
  }

  public static WordbookModule_ProvideEmergencyNumbersPreferencesFactory create(
      WordbookModule module) {
    return new WordbookModule_ProvideEmergencyNumbersPreferencesFactory(module);
  }

  public static WordbookPreferences provideEmergencyNumbersPreferences(WordbookModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEmergencyNumbersPreferences());
  }
}
