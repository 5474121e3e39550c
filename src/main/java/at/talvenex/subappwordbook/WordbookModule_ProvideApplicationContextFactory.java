/*
 * Dagger Factory for the Context binding: get() and the static helper both call
 * WordbookModule.provideApplicationContext and reject a null result with NullPointerException via
 * checkNotNullFromProvides. Nothing is cached here, so each get() asks the module again, and the
 * module returns its stored field.
 */
package at.talvenex.subappwordbook;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WordbookModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final WordbookModule module;

  public WordbookModule_ProvideApplicationContextFactory(WordbookModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static WordbookModule_ProvideApplicationContextFactory create(WordbookModule module) {
    return new WordbookModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(WordbookModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
