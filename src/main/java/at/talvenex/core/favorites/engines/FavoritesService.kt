/*
 * Declares Retrofit suspend endpoints for a web user's favorite lists, favorite POIs and favorite
 * routes, each addressed by the user key in the path; callers get the raw Response and must check
 * its status and body.
 */
package at.talvenex.core.favorites.engines

import at.talvenex.core.favorites.models.MultiFavoritePoiDTO
import at.talvenex.core.favorites.models.favorites.FavoriteListDTO
import at.talvenex.core.favorites.models.favorites.FavoriteRoutesDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface FavoritesService {

  @GET("gis-favorites/webusers/{userKey}/favorites-lists")
  suspend fun fetchFavoritesLists(@Path("userKey") userKey: String): Response<FavoriteListDTO>

  /**
   * POSTs the type and list-id filter as a body, with extra query parameters.
   */
  @POST("gis-multi/multi/favorites/webusers/{userKey}")
  suspend fun fetchMultiFavoritesPois(
    @Path("userKey") userKey: String,
    @QueryMap urlParameters: Map<String, String>,
    @Body parameters: MultiFavoritePOIRequestDTO
  ): Response<MultiFavoritePoiDTO>

  @GET("gis-favorites/webusers/{userKey}/routes")
  suspend fun fetchFavoritesRoutes(@Path("userKey") userKey: String): Response<FavoriteRoutesDTO>

}
