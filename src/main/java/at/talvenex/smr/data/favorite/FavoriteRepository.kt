package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRouteSnapshot
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData

import kotlinx.coroutines.flow.Flow

interface FavoriteRepository {

    companion object {
        /**
         * Fixed string ids exposed to every implementation and caller.
         */
        const val DEFAULT_LIST_ID = "bookmark"

        const val HOME_ID = "home"
        const val WORK_ID = "work"
    }

    suspend fun getFavoriteListsAndTypes(): Flow<DefinedLocationListResponse>
    suspend fun createFavoriteList(definedLocationList: DefinedLocationList): DefinedLocationList
    suspend fun updateFavoriteList(definedLocationList: DefinedLocationList): DefinedLocationList
    suspend fun deleteFavoriteList(listId: String)

    /**
     * Emits nullable values, unlike getFavoriteRoute, whose flow element type is non-null.
     */
    suspend fun getFavorite(id: String): Flow<DefinedLocation?>
    /**
     * Overrides cannot redeclare default values, so forceRefresh defaults to false for every
     * implementation when called through this interface.
     */
    suspend fun getFavorites(forceRefresh: Boolean = false): Flow<List<DefinedLocation>>

    suspend fun deleteFavorite(favoriteId: String)
    suspend fun createFavorite(definedLocation: DefinedLocation): DefinedLocation
    suspend fun updateFavorite(favorite: DefinedLocation): DefinedLocation

    suspend fun getHome(): Flow<DefinedLocation?>
    suspend fun updateHome(definedLocation: DefinedLocation): DefinedLocation
    suspend fun deleteHome()

    suspend fun getWork(): Flow<DefinedLocation?>
    suspend fun updateWork(definedLocation: DefinedLocation): DefinedLocation
    suspend fun deleteWork()

    suspend fun getFavoriteRoutes(forceRefresh: Boolean = false): Flow<List<FavoriteRoute>>
    suspend fun getFavoriteRoute(id: String): Flow<FavoriteRoute>
    suspend fun saveRoute(name: String, note: String, saveRouteItem: SaveRouteData.SaveRouteItem): FavoriteRoute
    suspend fun updateRoute(favoriteRoute: FavoriteRoute): FavoriteRoute
    suspend fun deleteFavoriteRoute(gis2Id: String)
    /**
     * lineString may be omitted and then defaults to null.
     */
    suspend fun saveRouteSnapshot(
        routeId: String,
        routeInfo: SaveRouteData.SaveRouteItem,
        lineString: String? = null
    ): FavoriteRouteSnapshot

    suspend fun refreshTrafficAlerts()

    suspend fun setAsMyTalvenexBase(id: String)
    suspend fun isMyTalvenexBase(id: String): Boolean
    suspend fun deleteMyTalvenexBase()
}
