/*
 * Sets the three injected fields of a FavoriteManagerImpl from Provider objects by plain field
 * assignment. This works because those fields are not private and this class shares their package.
 * injectMembers takes one value from each provider per call, and the static inject methods let a
 * single field be set directly.
 */
package at.talvenex.core.favorites;

import android.content.Context;

import at.talvenex.core.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoriteManagerImpl_MembersInjector implements MembersInjector<FavoriteManagerImpl> {
  /**
   * Each provider is asked again on every injectMembers call; whether it returns a fresh or a
   * shared object is up to the provider.
   */
  private final Provider<Context> mContextProvider;
  private final Provider<FavoriteDelegateProvider> mDelegateProvider;
  private final Provider<Preferences> mPreferencesProvider;

  public FavoriteManagerImpl_MembersInjector(Provider<Context> mContextProvider, Provider<FavoriteDelegateProvider> mDelegateProvider, Provider<Preferences> mPreferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.mDelegateProvider = mDelegateProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<FavoriteManagerImpl> create(Provider<Context> mContextProvider, Provider<FavoriteDelegateProvider> mDelegateProvider, Provider<Preferences> mPreferencesProvider) {
    return new FavoriteManagerImpl_MembersInjector(mContextProvider, mDelegateProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(FavoriteManagerImpl instance) {
    // FavoriteManagerImpl's constructor reads mDelegateProvider right after injection, so that
    // field must be set before injectMembers returns.
    injectMContext(instance, mContextProvider.get());
    injectMDelegateProvider(instance, mDelegateProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMContext(FavoriteManagerImpl instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMDelegateProvider(FavoriteManagerImpl instance, FavoriteDelegateProvider mDelegateProvider) {
    instance.mDelegateProvider = mDelegateProvider;
  }

  public static void injectMPreferences(FavoriteManagerImpl instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
