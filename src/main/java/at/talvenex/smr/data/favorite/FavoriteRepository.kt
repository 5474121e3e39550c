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

/**
 * Updates a list-based state optimistically and rolls the change back if a
 * suspendable operation fails.
 *
 * 1. It immediately applies the optimistic update via [applyUpdateFunction].
 * 2. It then executes the actual operation via [failableFunction].
 * 3. If [failableFunction] throws an exception, this function applies
 *    [originalList] again via [applyUpdateFunction], rolling back the change.
 *
 * @param originalList The list that is restored if [failableFunction] fails.
 * @param processListFunction A function that takes the current list and returns the
 *   new, "optimistic" list.
 * @param applyUpdateFunction A higher-order function that takes a lambda representing
 *   the state transformation (e.g., `{ list -> list + newValue }`) and applies it to
 *   the state.
 * @param failableFunction The action that might fail. If it completes without
 *   exception, the update is kept. If it throws, a rollback will occur.
 */
suspend fun <T> updateAndFallbackOnFailure(
    originalList: List<T>,
    processListFunction: (List<T>) -> List<T>,
    applyUpdateFunction: ((List<T>) -> List<T>) -> Unit,
    failableFunction: suspend () -> Unit
) {
    // The optimistic list is applied before the call, so observers see the change at once.
    applyUpdateFunction(processListFunction)
    try {
        failableFunction()
    } catch (e: Exception) {
        // Restores the caller's snapshot, which also discards any other updates applied meanwhile.
        // Only Exception triggers this; cancellation counts too, since CancellationException is an
        // Exception.
        applyUpdateFunction { originalList }
        throw e
    }
}
