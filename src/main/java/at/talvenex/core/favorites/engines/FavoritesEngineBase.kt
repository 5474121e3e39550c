/*
 * Gives subclasses an injected context, favorite delegate provider and user identity key provider.
 */
package at.talvenex.core.favorites.engines

import android.content.Context
import at.talvenex.core.authentication.UserIdentityKeyProvider
import at.talvenex.core.favorites.FavoriteDelegateProvider
import javax.inject.Inject

abstract class FavoritesEngineBase {

  /**
   * Reading any of these before injection throws UninitializedPropertyAccessException.
   */
  @Inject lateinit var mContext: Context
  @Inject lateinit var mFavoriteDelegateProvider: FavoriteDelegateProvider
  @Inject lateinit var mUserIdentityKeyProvider: UserIdentityKeyProvider

}
