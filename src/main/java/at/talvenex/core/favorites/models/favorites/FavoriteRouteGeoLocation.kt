/*
 * Holds a latitude and longitude pair, either of which may be null.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteRouteGeoLocation(
    val lat: Double?,
    val lon: Double?
)
