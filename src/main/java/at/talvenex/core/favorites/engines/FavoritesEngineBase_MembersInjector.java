/*
 * Assigns a FavoritesEngineBase its Android Context, user identity key provider and favorite
 * delegate provider through Dagger. The constructor, or create, keeps one Provider per field, and
 * injectMembers pulls a value from each in that order. Each value goes to the matching static
 * setter, which writes straight into the instance's field. The static setters can also be called
 * on their own to set one field without going through the Providers.
 */
package at.talvenex.core.favorites.engines;

import android.content.Context;

import at.talvenex.core.authentication.UserIdentityKeyProvider;
import at.talvenex.core.favorites.FavoriteDelegateProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesEngineBase_MembersInjector implements MembersInjector<FavoritesEngineBase> {
  private final Provider<Context> mContextProvider;

  private final Provider<UserIdentityKeyProvider> mUserIdentityKeyProvider;

  private final Provider<FavoriteDelegateProvider> mFavoriteDelegateProvider;

  public FavoritesEngineBase_MembersInjector(Provider<Context> mContextProvider, Provider<UserIdentityKeyProvider> mUserIdentityKeyProvider, Provider<FavoriteDelegateProvider> mFavoriteDelegateProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserIdentityKeyProvider = mUserIdentityKeyProvider;
    this.mFavoriteDelegateProvider = mFavoriteDelegateProvider;
  }

  public static MembersInjector<FavoritesEngineBase> create(Provider<Context> mContextProvider, Provider<UserIdentityKeyProvider> mUserIdentityKeyProvider, Provider<FavoriteDelegateProvider> mFavoriteDelegateProvider) {
    return new FavoritesEngineBase_MembersInjector(mContextProvider, mUserIdentityKeyProvider, mFavoriteDelegateProvider);
  }

  @Override
  public void injectMembers(FavoritesEngineBase instance) {
    // No value is cached here: every injectMembers call asks each Provider anew, so each engine
    // receives whatever its Provider returns at that moment.
    injectMContext(instance, mContextProvider.get());
    injectMUserIdentityKeyProvider(instance, mUserIdentityKeyProvider.get());
    injectMFavoriteDelegateProvider(instance, mFavoriteDelegateProvider.get());
  }

  public static void injectMContext(FavoritesEngineBase instance, Context mContext) {
    // A plain field assignment, which requires mContext, mUserIdentityKeyProvider and
    // mFavoriteDelegateProvider to be non-private in FavoritesEngineBase.
    instance.mContext = mContext;
  }

  public static void injectMUserIdentityKeyProvider(FavoritesEngineBase instance,
      UserIdentityKeyProvider mUserIdentityKeyProvider) {
    instance.mUserIdentityKeyProvider = mUserIdentityKeyProvider;
  }

  public static void injectMFavoriteDelegateProvider(FavoritesEngineBase instance,
      FavoriteDelegateProvider mFavoriteDelegateProvider) {
    instance.mFavoriteDelegateProvider = mFavoriteDelegateProvider;
  }
}
