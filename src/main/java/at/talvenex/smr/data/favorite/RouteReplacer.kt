/*
 * Builds a new list in which every route whose id matches favoriteRoute is swapped for
 * favoriteRouteResponse; the input list is not changed.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

internal class RouteReplacer internal constructor(val favoriteRoute: FavoriteRoute, val favoriteRouteResponse: FavoriteRoute) : Function1<List<FavoriteRoute>, List<FavoriteRoute>> {

  override fun invoke(oldFavoriteRoutes: List<FavoriteRoute>): List<FavoriteRoute> {
    return oldFavoriteRoutes.map {
      if (it.id == favoriteRoute.id) favoriteRouteResponse else it
    }
  }
}
