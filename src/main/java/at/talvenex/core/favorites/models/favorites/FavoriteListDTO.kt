/*
 * Wraps the favorite lists returned by the favorites-lists endpoint.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteListDTO(val lists: List<FavoriteListItemDTO>)
