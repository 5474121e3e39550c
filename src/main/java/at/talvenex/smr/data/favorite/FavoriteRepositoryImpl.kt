/*
 * Keeps in-memory caches of the user's favorite places, favorite lists with their types, and saved
 * routes with traffic alerts, each in a MutableStateFlow, and keeps them in step with
 * FavoriteService. Read methods return these flows wrapped so that the cached value is emitted
 * first and a server refresh runs when collection starts. Places and routes refresh only when
 * marked outdated or forced, while lists refresh on every collection. Write methods call the
 * service and patch the matching cache; some patch before the call and others only after it
 * succeeds. Routes are joined with alerts into one flow that sets each route's alert flag, and
 * each login-state change empties every cache.
 */
package at.talvenex.smr.data.favorite

import android.app.Application
import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRouteParameters
import at.talvenex.smr.net.api.FavoriteRouteSnapshot
import at.talvenex.smr.net.api.FavoriteService
import at.talvenex.smr.net.api.LineString
import at.talvenex.smr.net.api.TalvenexBaseService
import at.talvenex.smr.net.api.TalvenexBaseUpdateBody
import at.talvenex.smr.net.api.TrafficAlert
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.util.errors.UserNotLoggedInException
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import org.threeten.bp.Instant

class FavoriteRepositoryImpl(
        private val app: Application,
        private val sharedPreferences: PrefDelegate,
        private val authenticationRepository: AuthenticationRepository,
        private val routeOptionsRepository: RouteOptionsRepository,
        private val favoriteService: FavoriteService,
        private val talvenexBaseService: TalvenexBaseService,
) : FavoriteRepository {

    companion object {
        /**
         * Sent as the application argument with every route snapshot in saveRouteSnapshot.
         */
        const val APPLICATION_ANDROID = "SMR"
    }

    /**
     * Set back to false only after refreshFavorites returns without throwing, so a failed fetch is
     * retried on the next collection.
     */
    private var favoritesOutdated = true
    internal var favoriteRoutesOutdated = true

    internal val mutableFavoritesFlow: MutableStateFlow<List<DefinedLocation>> =
            MutableStateFlow(listOf())

    internal val mutableFavoriteListsFlow: MutableStateFlow<DefinedLocationListResponse> =
            MutableStateFlow(DefinedLocationListResponse(listOf(), listOf()))
    /**
     * Makes concurrent list refreshes skip: a second caller sees the lock held and returns without
     * fetching.
     */
    private val refreshFavoriteListsCategoriesMutex = Mutex()

    internal val mutableFavoriteRoutesFlow: MutableStateFlow<List<FavoriteRoute>> =
            MutableStateFlow(listOf())
    private val refreshFavoriteRoutesMutex = Mutex()

    internal val mutableTrafficAlertsFlow: MutableStateFlow<List<TrafficAlert>> =
            MutableStateFlow(listOf())

    /**
     * Routes with their trafficAlert flag recomputed from the current alerts. Reads of its value
     * can trail a change to either source, because the combined value is produced on the IO scope.
     */
    internal val favoriteRouteAndTrafficAlertFlow: StateFlow<List<FavoriteRoute>>

    init {
        // A route is flagged when any alert id equals its gis2Id. For example, routes with gis2Id
        // "a" and "b" and one alert with id "b" give flags false and true.
        favoriteRouteAndTrafficAlertFlow = combine(mutableFavoriteRoutesFlow,
                mutableTrafficAlertsFlow) { favoriteRoutes, trafficAlerts ->
                    favoriteRoutes.map { route ->
                        route.copy(trafficAlert = trafficAlerts.any { it.id == route.gis2Id })
                    }
                }
                .stateIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, listOf())

        // Clearing all four flows resets the combined flow too, so route lists show no stale alert
        // flags. Favorites and routes are both marked outdated here.
        CoroutineScope(Dispatchers.IO).launch {
            authenticationRepository.loginStateChangeFlow.collect {
                // cached data belongs to the previous login state
                favoriteRoutesOutdated = true
                favoritesOutdated = true
                mutableFavoritesFlow.value = listOf()
                mutableFavoriteListsFlow.value = DefinedLocationListResponse(listOf(), listOf())
                mutableFavoriteRoutesFlow.value = listOf()
                mutableTrafficAlertsFlow.value = listOf()
            }
        }
    }

    override suspend fun createFavorite(definedLocation: DefinedLocation): DefinedLocation {
        // The id is cleared so the service assigns one. The cache gets the server's version, and
        // only after the call succeeds.
        val createdFavorite = favoriteService.createFavorite(
                definedLocation.toFavorite().copy(id = null))
        val created = DefinedLocation.fromFavorite(createdFavorite)
        updateFavoritesCache { favorites -> favorites + created }
        return created
    }

    override suspend fun updateFavorite(favorite: DefinedLocation): DefinedLocation {
        // The cache is patched before the server call. The service result is converted but not
        // used, so the caller gets back its own input. An entry whose id is absent from the cache
        // leaves the list unchanged.
        updateFavoritesCache { favorites -> favorites.map { if (it.id == favorite.id) favorite else it } }
        DefinedLocation.fromFavorite(favoriteService.updateFavorite(favorite.id!!, favorite.toFavorite()))
        return favorite
    }

    override suspend fun deleteFavorite(favoriteId: String) {
        // The snapshot argument is read before the filter runs, so it holds the list including the
        // entry being removed.
        updateAndFallbackOnFailure(mutableFavoritesFlow.value,
                { favorites -> favorites.filter { it.id != favoriteId } },
                { updateFavoritesCache(it) }) {
            favoriteService.deleteFavorite(favoriteId)
        }
    }

    override suspend fun updateWork(definedLocation: DefinedLocation): DefinedLocation {
        // change definedLocation id to "work" if it isn't already
        var workDefinedLocation = if (definedLocation.id != "work") {
            // The entry under its previous id is removed from the cache before it is re-added
            // as "work" below.
            updateFavoritesCache { favorites -> favorites.filter { it.id != definedLocation.id } }
            definedLocation.copy("work")
        } else {
            definedLocation
        }
        // Any existing "work" entry is replaced by this one. For example, a location with id "42"
        // is dropped, the old "work" is dropped, and a copy with id "work" is appended. The cache
        // is set before the server call, and the server's reply is returned without being written
        // back.
        updateFavoritesCache { favorites -> favorites.filter { it.id != "work" } + workDefinedLocation }

        val workFavorite = workDefinedLocation.toFavorite()
        val updatedWork = favoriteService.updateFavoriteWork(workFavorite)
        return DefinedLocation.fromFavorite(updatedWork)
    }

    override suspend fun deleteWork() {
        updateAndFallbackOnFailure(mutableFavoritesFlow.value,
                { favorites -> favorites.filter { it.id != "work" } },
                { updateFavoritesCache(it) }) {
            favoriteService.deleteFavoriteWork()
        }
    }

    override suspend fun updateHome(definedLocation: DefinedLocation): DefinedLocation {
        // change definedLocation id to "home" if it isn't already
        var homeDefinedLocation = if (definedLocation.id != "home") {
            // Same order as in updateWork: drop the old id, then replace any existing "home" entry
            // before the server call.
            updateFavoritesCache { favorites -> favorites.filter { it.id != definedLocation.id } }
            definedLocation.copy("home")
        } else {
            definedLocation
        }
        updateFavoritesCache { favorites -> favorites.filter { it.id != "home" } + homeDefinedLocation }

        val homeFavorite = homeDefinedLocation.toFavorite()
        val updatedHome = favoriteService.updateFavoriteHome(homeFavorite)
        return DefinedLocation.fromFavorite(updatedHome)
    }

    override suspend fun deleteHome() {
        updateAndFallbackOnFailure(mutableFavoritesFlow.value,
                { favorites -> favorites.filter { it.id != "home" } },
                { updateFavoritesCache(it) }) {
            favoriteService.deleteFavoriteHome()
        }
    }

    override suspend fun getFavorites(forceRefresh: Boolean): Flow<List<DefinedLocation>> {
        // The collector first gets the cached list, possibly empty, and then the refreshed one.
        // Because the StateFlow replays its current value once collection starts, the same list
        // can arrive twice.
        return mutableFavoritesFlow.asStateFlow().onStart {
            emit(mutableFavoritesFlow.value)
            if (favoritesOutdated || forceRefresh) {
                refreshFavorites()
                favoritesOutdated = false
            }
        }
    }

    private suspend fun refreshFavorites() {
        val favorites = favoriteService.getAllFavorites().map { DefinedLocation.fromFavorite(it) }
        mutableFavoritesFlow.value = favorites
    }

    override suspend fun getFavorite(id: String): Flow<DefinedLocation?> {
        // Uses getFavorites with its default refresh argument, so the lookup may trigger a fetch.
        // The result is null while no entry has that id.
        val favoritesFlow = getFavorites()
        return favoritesFlow.map { favorites -> favorites.firstOrNull { it.id == id } }
    }

    override suspend fun getWork(): Flow<DefinedLocation?> {
        val favoritesFlow = getFavorites()
        return favoritesFlow.map { favorites -> favorites.firstOrNull { it.id == "work" } }
    }

    override suspend fun getHome(): Flow<DefinedLocation?> {
        val favoritesFlow = getFavorites()
        return favoritesFlow.map { favorites -> favorites.firstOrNull { it.id == "home" } }
    }

    internal fun updateFavoritesCache(update: (List<DefinedLocation>) -> List<DefinedLocation>) {
        // The update lambda receives a mutable copy, so changes it makes never touch the list the
        // flow currently holds. Only the returned list is published.
        mutableFavoritesFlow.value = update(mutableFavoritesFlow.value.toMutableList())
    }

    override suspend fun getFavoriteListsAndTypes(): Flow<DefinedLocationListResponse> {
        return mutableFavoriteListsFlow.asStateFlow().onStart {
            emit(mutableFavoriteListsFlow.value)
            // Unlike places and routes, there is no outdated flag here, so every new collector
            // starts a fetch unless one is already running.
            refreshFavoriteListsAndTypes()
        }
    }

    private suspend fun refreshFavoriteListsAndTypes() {
        if (refreshFavoriteListsCategoriesMutex.isLocked) {
            return
        }
        refreshFavoriteListsCategoriesMutex.lock()
        try {
            val response = favoriteService.getFavoriteLists()
            val mutableLists = response.lists.map { DefinedLocationList.fromFavoriteList(it) }.toMutableList()
            // A locally built bookmarks entry, titled from a string resource, is placed at index 0
            // so it precedes every server list.
            mutableLists.add(0, DefinedLocationList(app.getString(R.string.favorite_list_bookmarks), "bookmark", null, listOf(), setOf()))
            // A missing computed section yields an empty type list.
            val types = response.computed?.types ?: listOf()
            mutableFavoriteListsFlow.value = DefinedLocationListResponse(mutableLists, types)
        } finally {
            refreshFavoriteListsCategoriesMutex.unlock()
        }
    }

    override suspend fun updateFavoriteList(definedLocationList: DefinedLocationList): DefinedLocationList {
        updateFavoriteListsCache { lists -> lists.map { if (it.id == definedLocationList.id) definedLocationList else it } }
        // A list without an id is changed only in the cache and is never sent to the server.
        definedLocationList.id?.let { favoriteService.updateFavoriteList(it, definedLocationList.toFavoriteList()) }
        return definedLocationList
    }

    override suspend fun createFavoriteList(definedLocationList: DefinedLocationList): DefinedLocationList {
        val created = DefinedLocationList.fromFavoriteList(favoriteService.createFavoriteList(definedLocationList.toFavoriteList()))
        updateFavoriteListsCache { lists -> lists + created }
        return created
    }

    private fun updateFavoriteListsCache(update: (List<DefinedLocationList>) -> List<DefinedLocationList>) {
        // Only the lists are replaced. The favorite types are carried over unchanged.
        mutableFavoriteListsFlow.value = DefinedLocationListResponse(update(mutableFavoriteListsFlow.value.definedLocationList.toMutableList()), mutableFavoriteListsFlow.value.favoriteTypes)
    }

    override suspend fun deleteFavoriteList(listId: String) {
        // Throws UserNotLoggedInException without calling the service when there is no identity
        // key. The cache is filtered only after the server delete succeeds.
        authenticationRepository.getCurrentIdentityKey() ?: throw UserNotLoggedInException()
        favoriteService.deleteFavoriteList(listId)
        updateFavoriteListsCache { lists -> lists.filter { it.id != listId } }
    }

    override suspend fun saveRoute(name: String, note: String, saveRouteItem: SaveRouteData.SaveRouteItem): FavoriteRoute {
        val options = saveRouteItem.transportationMode?.let { routeOptionsRepository.getOptionsForTransportationMode(it) }
        // A failure to load the defaults is swallowed, and the parameters are then built without
        // them.
        val defaultRouteOptions = try {
            saveRouteItem.transportationMode?.let { routeOptionsRepository.getDefaultOptions(it) }
        } catch (ex: Exception) {
            // ignore
            null
        }
        val parameters = FavoriteRouteParameters.fromRouteOptions(saveRouteItem.transportationMode, defaultRouteOptions, options?.value).toMutableList()

        // A time parameter is saved only for a chosen time strictly after now. A past time, or no
        // time, leaves just the route options.
        if (saveRouteItem.time?.time?.toInstant()?.isAfter(Instant.now()) == true) {
            parameters.add(FavoriteRouteParameters.fromTimeSelectionData(app, saveRouteItem.time))
        }

        // A null transportation mode becomes an empty mode list.
        val createRoute = favoriteService.createRoute(FavoriteRoute(saveRouteItem.id, saveRouteItem.gis2Id, name, note, saveRouteItem.origin, saveRouteItem.destination, saveRouteItem.vias, parameters, listOfNotNull(saveRouteItem.transportationMode)))

        updateFavoriteRoutesCache { routes -> routes + createRoute }

        return createRoute
    }

    override suspend fun saveRouteSnapshot(routeId: String, routeInfo: SaveRouteData.SaveRouteItem, lineString: String?): FavoriteRouteSnapshot {
        // A null lineString produces a snapshot without geometry. The route cache is not touched.
        val routeSnapshot = FavoriteRouteSnapshot(linestring = lineString?.let { LineString(it) }, duration = routeInfo.duration, distance = routeInfo.distance)
        return favoriteService.saveRouteSnapshot(routeId, APPLICATION_ANDROID, routeSnapshot)
    }

    override suspend fun updateRoute(favoriteRoute: FavoriteRoute): FavoriteRoute {
        val updatedRoute = favoriteService.updateRoute(favoriteRoute.id!!, favoriteRoute)

        // The cache entry is replaced with the server's response. When that response is null, the
        // entry is kept as it was.
        updateFavoriteRoutesCache { routes -> routes.map { if (it.id == favoriteRoute.id) updatedRoute ?: it else it } }

        return updatedRoute!!
    }

    override suspend fun getFavoriteRoutes(forceRefresh: Boolean): Flow<List<FavoriteRoute>> {
        // Emits the combined route-and-alert value first, then refreshes when the routes are
        // outdated or forceRefresh is set.
        return favoriteRouteAndTrafficAlertFlow.onStart {
            emit(favoriteRouteAndTrafficAlertFlow.value)
            if (favoriteRoutesOutdated || forceRefresh) {
                refreshRoutes()
                favoriteRoutesOutdated = false
            }
        }
    }

    internal suspend fun refreshRoutes() {
        if (refreshFavoriteRoutesMutex.isLocked) {
            return
        }
        refreshFavoriteRoutesMutex.lock()
        try {
            val routeWrapper = favoriteService.getRoutes()
            // Routes are published before alerts are fetched, so the combined flow can briefly
            // pair the new routes with the old alerts.
            mutableFavoriteRoutesFlow.value = routeWrapper.routes

            // An alert failure is logged and treated as no alerts, so routes still appear, all
            // unflagged. A failure to fetch routes propagates to the caller.
            val trafficAlerts = try {
                favoriteService.getTrafficAlerts()
            } catch (ex: Exception) {
                ex.log()
                listOf<TrafficAlert>()
            }
            mutableTrafficAlertsFlow.value = trafficAlerts
        } finally {
            refreshFavoriteRoutesMutex.unlock()
        }
    }

    override suspend fun refreshTrafficAlerts() {
        val trafficAlerts = try {
            favoriteService.getTrafficAlerts()
        } catch (ex: Exception) {
            ex.log()
            listOf<TrafficAlert>()
        }
        // Replacing only the alerts is enough, because the combined flow recomputes every route's
        // flag from them.
        mutableTrafficAlertsFlow.value = trafficAlerts

    }

    internal fun updateFavoriteRoutesCache(update: (List<FavoriteRoute>) -> List<FavoriteRoute>) {
        // Same copy-then-replace pattern as updateFavoritesCache, applied to routes.
        mutableFavoriteRoutesFlow.value = update(mutableFavoriteRoutesFlow.value.toMutableList())
    }

    override suspend fun getFavoriteRoute(id: String): Flow<FavoriteRoute> {
        val favoritesFlow = getFavoriteRoutes()
        // mapNotNull emits nothing while no route has this id, so collectors wait rather than
        // receive null.
        return favoritesFlow.mapNotNull { routes -> routes.firstOrNull { it.id == id } }
    }

    override suspend fun deleteFavoriteRoute(gis2Id: String) {
        // Routes are matched by gis2Id, not by id.
        updateAndFallbackOnFailure(mutableFavoriteRoutesFlow.value,
                { routes -> routes.filter { it.gis2Id != gis2Id } },
                { updateFavoriteRoutesCache(it) }) {
            favoriteService.deleteRoute(gis2Id)
            // A failure to delete the route's alert is only logged and does not undo the route
            // deletion.
            try {
                favoriteService.deleteRouteTrafficAlert(gis2Id)
            } catch (ex: Exception) {
                ex.log()
            }
        }
    }

    override suspend fun isMyTalvenexBase(id: String): Boolean {
        // Fetched on every call with no caching.
        val myBase = talvenexBaseService.getTalvenexBase().body()

        // A response with no body counts as not being the user's base.
        return myBase != null && myBase.id == id
    }

    override suspend fun setAsMyTalvenexBase(id: String) {
        // Only the server is updated. No local state in this class changes.
        talvenexBaseService.setTalvenexBase(TalvenexBaseUpdateBody(id))
    }

    override suspend fun deleteMyTalvenexBase() {
        talvenexBaseService.deleteTalvenexBase()
    }
}
