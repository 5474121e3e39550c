/*
 * Turns a combined favorites response into one list of domain favorites through the delegate.
 */
package at.talvenex.core.favorites.mapper

import at.talvenex.core.favorites.FavoriteManager
import at.talvenex.core.favorites.models.favorites.FavoriteDTO
import at.talvenex.core.models.favorite.Favorite

class FavoritesMapper(private val favoriteDelegate: FavoriteManager.FavoriteManagerDelegate) {

  fun mapAllFavorites(favoriteDTO: FavoriteDTO): List<Favorite> {
    val favorites = mutableListOf<Favorite>()

    // POIs come first, in response order, each built from its own type; routes are appended after
    // them.
    favorites += favoriteDTO.multiFavoritePOI.results.map { multiFavoriteExpanded ->
      favoriteDelegate.createFavorite(multiFavoriteExpanded.type, multiFavoriteExpanded)
    }

    favorites += favoriteDTO.favoriteRoutes.routes.map { favoritesRoute ->
      favoriteDelegate.createRouteFavorite(favoritesRoute)
    }

    return favorites
  }

}
