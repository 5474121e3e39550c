/*
 * Loads a user's favorites from a REST service and hands one mapped result to a callback on the
 * main thread. fetchAllFavorites runs on an IO coroutine: it reads the user identity key, fetches
 * the favorite lists, then requests favorite POIs for those list ids plus the favorite routes,
 * combines the two and maps them. Each fetch helper throws TalvenexError when the response is not
 * successful or its body is null. fetchAllFavorites reports every caught exception through
 * onFailure. init injects this object before it builds the service.
 */
package at.talvenex.core.favorites.engines

import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.favorites.mapper.FavoritesMapper
import at.talvenex.core.favorites.models.MultiFavoritePoiDTO
import at.talvenex.core.favorites.models.favorites.FavoriteDTO
import at.talvenex.core.favorites.models.favorites.FavoriteListItemDTO
import at.talvenex.core.favorites.models.favorites.FavoriteRoutesDTO
import at.talvenex.core.networking.ApiClientEnvironment
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networklayer.client.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * This class is responsible for requesting all data related to favorites.
 */
internal object FavoritesEngine : FavoritesEngineBase() {

    /**
     * Created once in init from the API client and the environment base URL. All three fetch
     * helpers send their requests through it.
     */
    private val mFavoritesService: FavoritesService

    init {
        CoreComponentBuilder.getComponent().inject(this)

        mFavoritesService = ApiClient
            .getInstance()
            .createService(FavoritesService::class.java, ApiClientEnvironment.getBaseURL())
    }

    private fun getTypes(): List<String> {
        // Fixed category names sent with every multi-POI request, so the POI fetch is never
        // narrowed by type.
        return listOf("ADDRESS", "ACCOMMODATION", "CAMERA", "CAMPING", "EFUEL", "ENTERTAINMENT", "FUEL", "GASTRONOMY", "GREENZONE", "HEALTH", "LEISURE", "MOBILITY", "TALVENEX", "PARKING", "PASSROAD", "PUBLICTRANSPORT", "ROADHOUSE", "SHOPPING", "SHORTTERMPARKING", "SIGHT", "SPECIALTOLLROAD", "SPORTS", "TUNNEL")
    }

    /**
     * Function to fetch everything related to favorites (lists, pois and routes).
     */
    fun fetchAllFavorites(callback: FetchAllFavoritesCallback) {
        // Launching on the IO dispatcher lets fetchAllFavorites return at once. Both results and
        // errors arrive later through the callback.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val userIdentityKey = mUserIdentityKeyProvider.userIdentityKey()

                val favoriteLists = fetchFavoritesLists(userIdentityKey)
                // Each helper wraps its body in flowOf, so each collect runs once. The list ids
                // feed the POI request; for example, lists with ids "a" and "b" give listIds ["a",
                // "b"].
                favoriteLists.collect { favoriteListItems ->
                    val favoritePois = fetchMultiFavoritesPois(userIdentityKey, favoriteListItems.map { it.id })
                    val favoriteRoutes = fetchFavoritesRoutes(userIdentityKey)

                    // The combined value is a deferred factory; the DTO is built when collected.
                    favoritePois.combine(favoriteRoutes) { pois, routes ->
                        { FavoriteDTO(pois, routes) }
                    }.collect { favoriteDTO ->
                        val mappedFavorites = FavoritesMapper(mFavoriteDelegateProvider.delegate).mapAllFavorites(favoriteDTO())

                        // A separate launch on the Main dispatcher moves the callback off the IO
                        // thread, so onSuccess runs on the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            callback.onSuccess(mappedFavorites)
                        }
                    }
                }
            } catch (exception: NoSuchElementException) {
                // The exception's localized message is wrapped in a TalvenexError whose second
                // argument is null.
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onFailure(TalvenexError(exception.localizedMessage, null))
                }
            } catch (error: TalvenexError) {
                // Errors thrown by the fetch helpers are passed to onFailure as they are, because
                // this catch comes before the general Exception catch.
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onFailure(error)
                }
            } catch (exception: Exception) {
                // Any other exception is wrapped in a TalvenexError with its localized message.
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onFailure(TalvenexError(exception.localizedMessage, null))
                }
            }
        }
    }

    /**
     * Function to fetch all favorite lists in async.
     */
    internal suspend fun fetchFavoritesLists(userIdentityKey: String): Flow<List<FavoriteListItemDTO>> {
        val favoriteListResponse = mFavoritesService.fetchFavoritesLists(userIdentityKey)
        if (!favoriteListResponse.isSuccessful) {
            // The error body text becomes the message; if there is no error body, the message is
            // null.
            throw TalvenexError(favoriteListResponse.errorBody()?.string(), null)
        }

        // A successful response with an empty body is still treated as a failure.
        val favoriteDTO = favoriteListResponse.body() ?: throw TalvenexError("Unexpected error: Favorites list response is null", null)
        return flowOf(favoriteDTO.lists)
    }

    /**
     * Function to fetch the favorite POIs in async.
     */
    internal suspend fun fetchMultiFavoritesPois(userIdentityKey: String, listIds: List<String>): Flow<MultiFavoritePoiDTO> {
        val queryParams = HashMap<String, String>()
        // A fixed count of 1000 is sent as a query parameter with the POI request.
        queryParams["count"] = "1000"
        // The request names every type from getTypes() and the given list ids.
        val multiFavoritePOIRequestDTO = MultiFavoritePOIRequestDTO(getTypes(), listIds)
        val poiResponse = mFavoritesService.fetchMultiFavoritesPois(userIdentityKey, queryParams, multiFavoritePOIRequestDTO)
        if (!poiResponse.isSuccessful) {
            throw TalvenexError(poiResponse.errorBody()?.string(), null)
        }

        // A null body throws here, so the returned flow always holds exactly one non-null value.
        val poiDTOs = poiResponse.body() ?: throw TalvenexError("Unexpected error: Favorites multi POIs are null", null)
        return flowOf(poiDTOs)
    }

    /**
     * Function to fetch all routes in async.
     */
    suspend fun fetchFavoritesRoutes(userIdentityKey: String): Flow<FavoriteRoutesDTO> {
        val favoritesRoutesResponse = mFavoritesService.fetchFavoritesRoutes(userIdentityKey)
        if (!favoritesRoutesResponse.isSuccessful) {
            throw TalvenexError(favoritesRoutesResponse.errorBody()?.string(), null)
        }

        // Same empty-body check as the other fetches; the routes are not filtered by list.
        val favoritesRoutesDTO = favoritesRoutesResponse.body() ?: throw TalvenexError("Unexpected error: Favorites routes are null", null)
        return flowOf(favoritesRoutesDTO)
    }
}
