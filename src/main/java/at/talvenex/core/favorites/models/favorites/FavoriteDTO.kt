/*
 * Pairs the POI response with the routes response for mapping together.
 */
package at.talvenex.core.favorites.models.favorites

import at.talvenex.core.favorites.models.MultiFavoritePoiDTO

data class FavoriteDTO(
  val multiFavoritePOI: MultiFavoritePoiDTO,
  val favoriteRoutes: FavoriteRoutesDTO
)
