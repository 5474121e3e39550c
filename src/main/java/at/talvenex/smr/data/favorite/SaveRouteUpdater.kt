/*
 * Appends the response route to the given list and returns that same list, with no check for an
 * existing route with the same id.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

class SaveRouteUpdater internal constructor(val favoriteRouteResponse: FavoriteRoute) : Function1<MutableList<FavoriteRoute>, MutableList<FavoriteRoute>> {

  override fun invoke(oldFavorites: MutableList<FavoriteRoute>): MutableList<FavoriteRoute> {
    oldFavorites.add(favoriteRouteResponse)
    return oldFavorites
  }
}
