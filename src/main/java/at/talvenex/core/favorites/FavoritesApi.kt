/*
 * FavoritesApi sends favorite changes and reads through a Retrofit service built from the shared
 * MsgApiClient instance. The add methods turn a domain favorite into a request body with the
 * FavoriteManagerImpl singleton, wrap it in a Gson container and POST it. The remove methods ask
 * that same singleton for the favorite id and then send a DELETE. Results reach the caller's
 * Retrofit Callback asynchronously. The only state is the service, which is created once per
 * FavoritesApi instance.
 */
package at.talvenex.core.favorites

import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.core.models.favorite.UserCreatedFavoritableObject
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse
import at.talvenex.core.user.AddFavoriteGsonResponse
import at.talvenex.core.user.GsonFavoriteListObject
import at.talvenex.core.user.GsonRouteObject
import at.talvenex.core.user.GsonUserResponse
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.QueryMap

class FavoritesApi {

    /**
     * The service is built when the FavoritesApi is constructed, so MsgApiClient must already be
     * usable at that point.
     */
    private var favoritesService: FavoritesService = MsgApiClient.getInstance().createService(FavoritesService::class.java)

    fun fetchAllFavorites(callback: Callback<GsonUserResponse>) {
        // These three flags are sent as query parameters on GET /msg/user/v3 and shape how the
        // favorites lists and routes come back in GsonUserResponse.
        val queryMap = HashMap<String, String>()
        queryMap["favorites-lists"] = "1"
        queryMap["favorites-expanded_version"] = "2"
        queryMap["routes_version"] = "2"

        // The anonymous callback forwards success and failure unchanged, including null data,
        // response or error.
        favoritesService.refresh(queryMap, object : Callback<GsonUserResponse> {
            override fun success(data: GsonUserResponse?, response: Response?) {
                callback.success(data, response)
            }

            override fun failure(error: RetrofitError?) {
                callback.failure(error)
            }
        })
    }

    /**
     * Adds the given favorite to the favorites list with the provided favoritesListName.
     *
     * @param simpleFavorite
     * @param favoritesListName
     * @param callback
     *
     * @see FavoritesApi#addDirectionFavorite(DirectionFavorite, Callback)
     */
    fun addSimpleFavorite(simpleFavorite: SimpleFavorite, favoritesListName: String, callback: Callback<AddFavoriteGsonResponse>) {
        // Only objects that are UserCreatedFavoritableObject and have type ADDRESS or STATION use
        // the map-item JSON. For example, a user-created STATION goes through
        // createMapItemMsgJson, while a user-created object of any other type, or any
        // non-user-created favorite, goes through createMsgJson.
        val favoriteData = if (simpleFavorite is UserCreatedFavoritableObject &&
                (simpleFavorite.favoriteType == Favorite.FavoriteType.ADDRESS ||
                        simpleFavorite.favoriteType == Favorite.FavoriteType.STATION)) {
            FavoriteManagerImpl.getInstance().createMapItemMsgJson(simpleFavorite)
        } else {
            FavoriteManagerImpl.getInstance().createMsgJson(simpleFavorite)
        }

        // The body names the target list, so the server files the favorite under
        // favoritesListName.
        val gsonFavoriteListObject = createGsonFavoriteListObject(favoriteData, favoritesListName)
        favoritesService.addFavorite(gsonFavoriteListObject, object : Callback<AddFavoriteGsonResponse> {
            override fun success(data: AddFavoriteGsonResponse?, response: Response?) {
                callback.success(data, response)
            }

            override fun failure(error: RetrofitError?) {
                callback.failure(error)
            }
        })
    }

    /**
     * Adds the given direction favorite as a route.
     *
     * @param favorite
     * @param callback
     *
     * @see FavoritesApi#addSimpleFavorite(SimpleFavorite, String, Callback)
     */
    fun addDirectionFavorite(favorite: DirectionFavorite, callback: Callback<GsonRouteObject>) {
        // Direction favorites are sent as a route to /msg/user/vao/routes/create, not to
        // add-favorite. For that reason the response is typed GsonRouteObject rather than
        // AddFavoriteGsonResponse.
        val jsonObject = FavoriteManagerImpl.getInstance().createMapDirectionsMsgJson(favorite)
        val gsonRouteObject = createGsonRouteObject(jsonObject)
        favoritesService.addDirectionFavorite(gsonRouteObject, object : Callback<GsonRouteObject> {
            override fun success(data: GsonRouteObject?, response: Response?) {
                callback.success(data, response)
            }

            override fun failure(error: RetrofitError?) {
                callback.failure(error)
            }
        })
    }

    /**
     * Removes a simple favorite based on the favorite id looked up for the provided simpleFavorite
     *
     * @param simpleFavorite
     * @param callback
     *
     * @see FavoritesApi#removeDirectionFavorite(DirectionFavorite, Callback)
     */
    fun removeSimpleFavorite(simpleFavorite: SimpleFavorite, callback: Callback<MsgStatusGsonResponse>) {
        // The id comes from FavoriteManagerImpl's lookup by reference identifier. Unlike the add
        // methods, the caller's callback is handed straight to Retrofit.
        val favoriteId = FavoriteManagerImpl.getInstance().getFavoriteId(simpleFavorite.getFavoriteReferenceIdentifier())
        favoritesService.removeFavorite(favoriteId, callback)
    }

    /**
     * Removes a direction favorite based on the favorite id looked up for the provided directionFavorite
     *
     * @param directionFavorite
     * @param callback
     *
     * @see FavoritesApi#removeSimpleFavorite(SimpleFavorite, Callback)
     */
    fun removeDirectionFavorite(directionFavorite: DirectionFavorite, callback: Callback<MsgStatusGsonResponse>) {
        // Direction favorites are deleted under /msg/user/vao/routes/, while simple favorites are
        // deleted under /msg/user/favorites/. Using the wrong remove method therefore targets the
        // wrong endpoint.
        val favoriteId = FavoriteManagerImpl.getInstance().getFavoriteId(directionFavorite.getFavoriteReferenceIdentifier())
        favoritesService.removeDirectionFavorite(favoriteId, callback)
    }

    /**
     * A fresh container is built on every call, so no request body is shared between requests.
     */
    private fun createGsonFavoriteListObject(favoriteData: GsonUserResponse.ExpandedFavorite, favoritesListName: String): GsonFavoriteListObject {
        val gsonFavoriteListObject = GsonFavoriteListObject()
        gsonFavoriteListObject.favorite = favoriteData
        gsonFavoriteListObject.intoContainer = GsonFavoriteListObject.GsonFavoriteContainer()
        gsonFavoriteListObject.intoContainer.name = favoritesListName
        return gsonFavoriteListObject
    }

    /**
     * Only the route field is set. The rest of GsonRouteObject keeps its defaults.
     */
    private fun createGsonRouteObject(directionFavoriteData: GsonUserResponse.TalvenexDirectionGson): GsonRouteObject {
        val gsonRouteObject = GsonRouteObject()
        gsonRouteObject.route = directionFavoriteData
        return gsonRouteObject
    }


    /**
     * Each method returns Unit and takes a Callback as its last parameter, which is Retrofit 1's
     * asynchronous style. The paths are resolved against MsgApiClient's endpoint.
     */
    interface FavoritesService {

        /**
         * Obtain user object including user profile and favorite lists.
         *
         * @param parameters with options for fetching user settings.
         * @param userResponseCallback with response.
         */
        @GET("/msg/user/v3")
        fun refresh(@QueryMap parameters: Map<String, String>, userResponseCallback: Callback<GsonUserResponse>)

        @POST("/msg/user/vao/add-favorite")
        fun addFavorite(@Body favoriteData: GsonFavoriteListObject, callback: Callback<AddFavoriteGsonResponse>)

        @POST("/msg/user/vao/routes/create")
        fun addDirectionFavorite(@Body favoriteData: GsonRouteObject, callback: Callback<GsonRouteObject>)

        /**
         * Retrofit substitutes the favoriteId argument for the {favoriteId} segment of the path.
         */
        @DELETE("/msg/user/favorites/{favoriteId}")
        fun removeFavorite(@Path("favoriteId") favoriteId: String, callback: Callback<MsgStatusGsonResponse>)

        @DELETE("/msg/user/vao/routes/{favoriteId}")
        fun removeDirectionFavorite(@Path("favoriteId") favoriteId: String, callback: Callback<MsgStatusGsonResponse>)
    }
}
