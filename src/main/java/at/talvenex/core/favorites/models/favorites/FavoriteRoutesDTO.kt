/*
 * Wraps the list of favorite routes in a list that is itself non-nullable.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteRoutesDTO (
    val routes: List<FavoriteRouteDTO>
)
