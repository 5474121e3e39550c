/*
 * Dagger Factory that supplies ActionBarProvider by delegating to
 * WordbookModule.provideActionBarProvider. The static provideActionBarProvider lets callers get
 * the value without a factory instance. Both paths pass the result through
 * checkNotNullFromProvides, which throws NullPointerException when the module returns null.
 */
package at.talvenex.subappwordbook;

import at.talvenex.baseshared.actionbar.ActionBarProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WordbookModule_ProvideActionBarProviderFactory implements Factory<ActionBarProvider> {
  private final WordbookModule module;

  public WordbookModule_ProvideActionBarProviderFactory(WordbookModule module) {
    this.module = module;
  }

  @Override
  public ActionBarProvider get() {
    return provideActionBarProvider(module);
  }

  public static WordbookModule_ProvideActionBarProviderFactory create(WordbookModule module) {
    return new WordbookModule_ProvideActionBarProviderFactory(module);
  }

  public static ActionBarProvider provideActionBarProvider(WordbookModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActionBarProvider());
  }
}
