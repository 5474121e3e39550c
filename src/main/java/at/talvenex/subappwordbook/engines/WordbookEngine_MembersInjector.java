/*
 * Dagger members injector for WordbookEngine. The constructor and create only store the context
 * and preferences providers, and injectMembers writes one value from each into the engine's
 * package-visible fields.
 */
package at.talvenex.subappwordbook.engines;

import android.content.Context;

import at.talvenex.subappwordbook.preferences.WordbookPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordbookEngine_MembersInjector implements MembersInjector<WordbookEngine> {
  /**
   * Asked for a Context on every injection.
   */
  private final Provider<Context> mContextProvider;

  /**
   * Asked for the preferences on every injection, right after the context.
   */
  private final Provider<WordbookPreferences> mPreferencesProvider;

  public WordbookEngine_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<WordbookPreferences> mPreferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<WordbookEngine> create(
      Provider<Context> mContextProvider,
      Provider<WordbookPreferences> mPreferencesProvider) {
    return new WordbookEngine_MembersInjector(
        mContextProvider, mPreferencesProvider);
  }

  /**
   * Each provider's get() is called on every injection, so each provider decides whether instances
   * are shared.
   */
  @Override
  public void injectMembers(WordbookEngine instance) {
    // The context is assigned before the preferences. Each assignment is a plain field write, so
    // neither value depends on the other.
    injectMContext(instance, mContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  /**
   * Static so generated component code can set a single field without holding an injector
   * instance.
   */
  public static void injectMContext(WordbookEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(WordbookEngine instance, WordbookPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

}
