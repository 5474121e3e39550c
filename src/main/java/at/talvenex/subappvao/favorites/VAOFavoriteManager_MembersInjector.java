/*
 * Fills the three injected fields of a VAOFavoriteManager, calling get on each stored provider
 * every time injectMembers runs rather than caching the values.
 */
package at.talvenex.subappvao.favorites;

import android.content.Context;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VAOFavoriteManager_MembersInjector implements MembersInjector<VAOFavoriteManager> {
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<VAOIntentProvider> mIntentProvider;
  private final Provider<FavoriteManager> mFavoriteManagerProvider;

  /**
   * Arguments come in the order context, intent provider, favorite manager, which differs from the
   * field order in VAOFavoriteManager.
   */
  public VAOFavoriteManager_MembersInjector(Provider<Context> mApplicationContextProvider, Provider<VAOIntentProvider> mIntentProvider, Provider<FavoriteManager> mFavoriteManagerProvider) {  
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mIntentProvider = mIntentProvider;
    this.mFavoriteManagerProvider = mFavoriteManagerProvider;
  }

  @Override
  public void injectMembers(VAOFavoriteManager instance) {  
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mIntentProvider = mIntentProvider.get();
    instance.mFavoriteManager = mFavoriteManagerProvider.get();
  }

  /**
   * Static factory that only forwards the three providers, in the same order, to the constructor.
   */
  public static MembersInjector<VAOFavoriteManager> create(Provider<Context> mApplicationContextProvider, Provider<VAOIntentProvider> mIntentProvider, Provider<FavoriteManager> mFavoriteManagerProvider) {  
      return new VAOFavoriteManager_MembersInjector(mApplicationContextProvider, mIntentProvider, mFavoriteManagerProvider);
  }
}
