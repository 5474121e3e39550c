package at.talvenex.core.favorites.engines

import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.networking.apiclients.TalvenexError

/**
 * Reports the fetched favorites on success, or an TalvenexError on failure.
 */
interface FetchAllFavoritesCallback {

  fun onSuccess(favorites: List<Favorite>)

  fun onFailure(error: TalvenexError)

}
