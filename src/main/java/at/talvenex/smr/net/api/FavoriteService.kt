/*
 * Declares the Retrofit calls for a user's favorites, favorite lists, saved routes with their
 * snapshots, and route traffic alert configurations, each as a suspend function whose path is
 * relative to the client's base URL. Every call sends an AUTH_TYPE header, and only the two
 * traffic alert calls send FORWARDED_OAUTH instead of OAUTH. Calls with a return type give the
 * decoded body, and Retrofit throws for non-success responses. Delete calls return nothing.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.BackendResponseItems
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface FavoriteService {
  // FAVORITES
  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/favorites")
  suspend fun getAllFavorites(): List<Favorite>

  /**
   * Home and work each have one fixed path on which GET, PUT and DELETE act, so no id is passed.
   */
  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/favorites/home")
  suspend fun getFavoriteHome(): Favorite

  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/favorites/home")
  suspend fun updateFavoriteHome(@Body favorite: Favorite): Favorite

  /**
   * A search sent as POST: the filter goes in the body and each map entry becomes a query
   * parameter.
   */
  @Headers("AUTH_TYPE:OAUTH")
  @POST("my-geo/favorites/multi")
  suspend fun getMultiFavoriteList(
    @Body partnerPoiSearchFilter: FavoritePoiFilter,
    @QueryMap params: Map<String, String>,
  ): BackendResponseItems<MultiPartnerPoi>

  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/favorites/home")
  suspend fun deleteFavoriteHome()

  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/favorites/work")
  suspend fun getFavoriteWork(): Favorite

  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/favorites/work")
  suspend fun updateFavoriteWork(@Body favorite: Favorite): Favorite

  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/favorites/work")
  suspend fun deleteFavoriteWork()

  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/favorites/lists")
  suspend fun getFavoriteLists(): FavoriteListResponse

  @Headers("AUTH_TYPE:OAUTH")
  @POST("my-geo/favorites/lists")
  suspend fun createFavoriteList(@Body favoriteList: FavoriteList): FavoriteList

  @Headers("AUTH_TYPE:OAUTH")
  @POST("my-geo/favorites")
  suspend fun createFavorite(@Body favorite: Favorite): Favorite

  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/favorites/lists/{favoriteListId}")
  suspend fun updateFavoriteList(
    @Path("favoriteListId") favoriteListId: String,
    @Body favoriteList: FavoriteList
  ): FavoriteList

  /**
   * Retrofit URL-encodes ids given to Path parameters before putting them into the path.
   */
  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/favorites/{favoriteId}")
  suspend fun deleteFavorite(@Path("favoriteId") favoriteId: String)

  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/favorites/lists/{favoriteListId}")
  suspend fun deleteFavoriteList(@Path("favoriteListId") favoriteListId: String)

  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/favorites/{favoriteId}")
  suspend fun updateFavorite(
    @Path("favoriteId") favoriteId: String,
    @Body favorite: Favorite,
  ): Favorite

  // ROUTES
  @Headers("AUTH_TYPE:OAUTH")
  @GET("my-geo/routes")
  suspend fun getRoutes(): FavoriteRoutes

  @Headers("AUTH_TYPE:OAUTH")
  @POST("my-geo/routes")
  suspend fun createRoute(@Body request: FavoriteRoute): FavoriteRoute

  @Headers("AUTH_TYPE:OAUTH")
  @PUT("my-geo/routes/{routeId}")
  suspend fun updateRoute(
    @Path("routeId") routeId: String,
    @Body request: FavoriteRoute
  ): FavoriteRoute

  @Headers("AUTH_TYPE:OAUTH")
  @DELETE("my-geo/routes/{routeId}")
  suspend fun deleteRoute(@Path("routeId") routeId: String)

  /**
   * The application name travels in the path and also in the snapshot body, whose own field
   * defaults to SMR; nothing here checks that the two match.
   */
  @Headers("AUTH_TYPE:OAUTH")
  @POST("my-geo/routes/{routeId}/snapshot/{application}")
  suspend fun saveRouteSnapshot(
    @Path("routeId") routeId: String,
    @Path("application") application: String,
    @Body request: FavoriteRouteSnapshot
  ): FavoriteRouteSnapshot


  // ROUTE TRAFFIC ALERTS
  @Headers("AUTH_TYPE:FORWARDED_OAUTH")
  @GET("vibs-api/route-alert-configs")
  suspend fun getTrafficAlerts(): List<TrafficAlert>

  /**
   * Unlike the other calls, these endpoints sit under vibs-api rather than my-geo.
   */
  @Headers("AUTH_TYPE:FORWARDED_OAUTH")
  @DELETE("vibs-api/route-alert-configs/{routeId}")
  suspend fun deleteRouteTrafficAlert(@Path("routeId") routeId: String)

}
