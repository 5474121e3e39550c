/*
 * Describes one named route point with an optional corner radius and geolocation.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteRoutePoint (
    val id: String?,
    val name: String?,
    val cornerRadius: Int?,
    val geoLocation: FavoriteRouteGeoLocation?
)
