/*
 * Fills AppRatingEngine's injected mPreferences field from a TALVENEXSharedPreferences provider.
 * injectMembers() fetches a value from the provider on each call and writes it through the static
 * injectMPreferences().
 */
package at.talvenex.baseshared.apprating;

import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppRatingEngine_MembersInjector implements MembersInjector<AppRatingEngine> {
  private final Provider<TALVENEXSharedPreferences> mPreferencesProvider;

  public AppRatingEngine_MembersInjector(Provider<TALVENEXSharedPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<AppRatingEngine> create(
      Provider<TALVENEXSharedPreferences> mPreferencesProvider) {
    return new AppRatingEngine_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(AppRatingEngine instance) {
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(AppRatingEngine instance,
      TALVENEXSharedPreferences mPreferences) {
    // Direct assignment works because mPreferences is package-private and this class sits in the
    // same package.
    instance.mPreferences = mPreferences;
  }
}
