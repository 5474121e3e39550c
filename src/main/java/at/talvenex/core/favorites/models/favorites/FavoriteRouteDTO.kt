/*
 * Stored favorite route; every field is nullable, including the origin, destination and via
 * points.
 */
package at.talvenex.core.favorites.models.favorites

data class FavoriteRouteDTO(
  val id: String?,
  val gis2Id: String?,
  val name: String?,
  val note: String?,
  val origin: FavoriteRoutePoint?,
  val destination: FavoriteRoutePoint?,
  val vias: List<FavoriteRoutePoint>?,
  val meansOfTransport: List<String>?
)
