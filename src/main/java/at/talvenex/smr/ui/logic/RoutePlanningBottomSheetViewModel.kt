/*
 * Backs the route-planning bottom sheet: it keeps the ordered stops, the departure or arrival time
 * and the selected transportation mode, calculates routes per mode and turns them into the tab
 * items, result list and menu entries that the sheet observes through LiveData and StateFlow. Stop
 * edits go through publishWaypointsUpdate, which normalises and publishes the list and, when
 * asked, calls checkLocationsAndLoadRoutes; that sets per-mode Loading states and starts tracked
 * calculation jobs. Every assignment to currentRouteStates rebuilds the comparison list and calls
 * adaptForSelectedMode, which republishes the tabs and the result list of the selected tab and
 * loads traffic for the selected route. The set, add, loading, failed and clear helpers change
 * currentRouteStates under calculatedRoutesMutex. Matching against saved routes
 * (selectFavoriteRoute) is re-run when the mode or the chosen route changes, and sharing, GPX
 * export, traffic alerts and detail sheets read from this same state.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSettings
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.net.usecase.GetGPXExportUseCase
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationComparisonItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationModeItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.permissions.LocationPermissionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.threeten.bp.ZonedDateTime
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.extensions.resetSecondAndNano
import kotlinx.coroutines.sync.withLock
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.roundToClosest5Min
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.flow.first
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLoadingItem
import at.talvenex.smr.util.errors.wrapToInternalException
import kotlin.math.min
import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.util.extensions.toMinutes
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningState
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.util.extensions.collapse
import at.talvenex.smr.util.extensions.fixAllTypesAndFlags
import at.talvenex.smr.util.extensions.toInternalException
import androidx.lifecycle.liveData
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.errors.ExceptionCause
import kotlinx.coroutines.flow.collectLatest
import org.threeten.bp.Instant
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PublicDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.WaypointDetailBottomSheetData
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.randomId

/**
 * Depends on its repositories and managers passed in here; poiViewModel is a second view model
 * whose category selection is driven from onCategoryClicked, and BottomSheetManager receives every
 * sheet this class opens or pops.
 */
class RoutePlanningBottomSheetViewModel(
    val app: Application,
    val routeOptionsRepository: RouteOptionsRepository,
    authenticationRepository: AuthenticationRepository,
    override val favoriteRepository: FavoriteRepository,
    val poiRepository: PoiRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val shlinkRepository: ShlinkRepository,
    private val transportationRepository: TransportationRepository,
    private val bottomSheetManager: BottomSheetManager,
    private val getGpxExportUseCase: GetGPXExportUseCase,
    private val poiViewModel: PoiViewModel,
    val routeManager: RouteManager,
    private val locationManager: LocationManager
) : BaseLoginViewModel(authenticationRepository), TrafficAlertSaveInterface {

    /**
     * Published form of the stops for the search buttons: either the full list or its collapsed
     * form, both wrapped in Loaded, except while loadFavoriteRoute shows Loading.
     */
    private val mutableRouteSearchItems: MutableLiveData<LoadableData<List<RouteSearchItem>>> = MutableLiveData()
    val routeSearchItems: LiveData<LoadableData<List<RouteSearchItem>>> = mutableRouteSearchItems
    /**
     * Working list of stops in order, first is the origin and last the destination; it is the
     * source for waypoints, share URLs and saved-route data. publishWaypointsUpdate,
     * removeRouteSearchItem and exchangeRouteSearchItem replace the instance, so callers must not
     * hold on to it.
     */
    var internalRouteSearchItems: MutableList<RouteSearchButtonData> = mutableListOf()

    /**
     * Only the upper bound is checked: with four stops, index 3 returns the last stop and index 4
     * returns null.
     */
    fun getRouteSearchItem(index: Int): RouteSearchButtonData? {
        return if (index < internalRouteSearchItems.size) {
            internalRouteSearchItems[index]
        } else {
            null
        }
    }

    /**
     * Currently chosen tab, where COMPARISON stands for the cross-mode view. It stays null until
     * getEnabledAndSelectedTransportationModes, selectTransportationMode or fallbackRoute sets it,
     * and adaptForSelectedMode does nothing while it is null.
     */
    var selectedMode: TransportationMode? = null


    /**
     * Starts as departure at the moment of creation; mode and time feed route loading, the share
     * URL and the saved-route data.
     */
    private val mutableRouteTimeInfo: MutableLiveData<TimeSelectionData> =
        MutableLiveData(TimeSelectionData(RouteTimeMode.DEPARTURE, ZonedDateTime.now()))
    val routeTimeInfo: LiveData<TimeSelectionData> = mutableRouteTimeInfo

    private val mutableTransportationModeItems: MutableLiveData<List<RouteTransportationItem>> = MutableLiveData()
    val transportationModeItems: LiveData<List<RouteTransportationItem>> = mutableTransportationModeItems

    /**
     * Result list for the selected tab; loadNextPublicRoutes inserts a RouteLoadingItem into it
     * while a page of connections loads, and setRouteOverviewMode republishes it in the new size.
     */
    internal val mutableRouteResultItems: MutableLiveData<LoadableData<List<RouteItem>>> = MutableLiveData()
    val routeResultItems: LiveData<LoadableData<List<RouteItem>>> = mutableRouteResultItems

    /**
     * Paging hints for earlier and later public transport connections; set to an empty Optional
     * while a page loads and republished from internalConnectionsData afterwards.
     */
    internal val mutableConnectionsLiveData: MutableLiveData<Optional<ScrollInformation>> = MutableLiveData(Optional(null))
    val connectionsLiveData: LiveData<Optional<ScrollInformation>> = mutableConnectionsLiveData
    var internalConnectionsData: ScrollInformation? = null

    /**
     * Set by publishWaypointsUpdate to tell whether the published stop list is the collapsed form.
     */
    private var mutableCollapsed = false
    val collapsed: Boolean
        get() = mutableCollapsed

    val numberOfStops: Int
        get() = internalRouteSearchItems.size

    /**
     * These limits count every stop entry, including entries that have no location yet.
     */
    val reachedMaxStops: Boolean
        get() = numberOfStops >= 100

    /**
     * Lower limit for users who are not logged in; both thresholds are 7, so this one differs from
     * reachedMaxInStops only by the login check.
     */
    val reachedMaxNotLoggedInStops: Boolean
        get() = !isUserLoggedIn() && numberOfStops >= 7

    /**
     * onCollapsedSearchItemClicked uses this to choose between opening the intermediate stop sheet
     * and expanding the stop list in place.
     */
    val reachedMaxInStops: Boolean
        get() = numberOfStops >= 7

    /**
     * Returns all transportation modes for which there is a loading or loaded state
     */
    private val loadingTransportationModes: Set<TransportationMode>
        get() = currentRouteStates.filter { it.value is Loaded || it.value is Loading }
            .map { it.key }
            .toSet()

    /**
     * Serialises the copy-change-assign of currentRouteStates in the helper methods, so two
     * calculation coroutines finishing together cannot overwrite each other's mode entry.
     */
    internal val calculatedRoutesMutex = Mutex()
    /**
     * Jobs for route calculations and connection paging; cancelRouteCalculations cancels and
     * forgets all of them before a full reload.
     */
    private val currentCalculationJobs: MutableList<Job> = mutableListOf()

    /**
     * Waypoints of the latest loadRoutesForModes run, which can lag behind the stop list while the
     * user edits it; getCurrentlyCalculatedWaypoints hands out a copy.
     */
    internal var currentlyCalculatedWaypoints: List<Waypoint> = emptyList()

    /**
     * Options each mode was last calculated with. checkForNewTransportModes compares them with the
     * stored options to find modes to recalculate, selectFavoriteRoute requires a saved route to
     * match them, and getCurrentState and restoreState carry them across.
     */
    internal val lastUsedRouteOptions: MutableMap<TransportationMode, RouteOptions> = mutableMapOf()

    // map of the selected route items of the last calculated results
    private val selectedRouteItems: MutableMap<TransportationMode, String> = mutableMapOf()

    /**
     * While true, more than AUTO_COLLAPSE_COUNT stops are published collapsed; setRouteItems and
     * setRouteSearchItem switch it back on, so any edit of a stop collapses a long list again.
     */
    private var autoCollapseRouteSearch = true
    /**
     * Size given to every new overview item; setSelectedRouteId resets it to SMALL and
     * setRouteOverviewMode changes it.
     */
    internal var routeOverviewMode = RouteOverviewMode.SMALL

    /**
     * Read from the published list, so it reflects only what the sheet shows; it is null when that
     * list holds no selected overview item, for example while routes are loading.
     */
    val selectedRouteItem: RouteOverviewItem?
        get() = (routeResultItems.value?.data?.find { it is RouteOverviewItem && it.selected }) as RouteOverviewItem?


    internal var currentRouteStates: Map<TransportationMode, LoadableData<List<CalculatedRouteResult>>> = mutableMapOf()
        set(value) {
            field = value
            // The comparison tab is Loading while any mode still loads; otherwise it gets the
            // fastest route of each mode. Example: car routes of 900 and 1200 and a bicycle route
            // of 1500 give [car 900, bicycle 1500], because sorting by duration before distinctBy
            // keeps the first, fastest, route per mode.
            generatedComparison = if (value.values.any { it is Loading }) {
                Loading()
            } else {
                // Fastest route per transportation mode
                Loaded(
                    value.values
                        .flatMap { it.data ?: emptyList() }
                        .sortedBy { it.duration }
                        .distinctBy { it.transportationMode }
                )
            }
            // Every state change republishes tabs and results but never starts a calculation,
            // because triggerDataLoading keeps its default false.
            adaptForSelectedMode()
        }
    /**
     * Derived only in the currentRouteStates setter and NotLoaded until the first assignment.
     */
    private var generatedComparison: LoadableData<List<CalculatedRouteResult>> = NotLoaded

    /**
     * Saved route that matches the current input, set by selectFavoriteRoute and cleared by
     * clearFavoriteRoutes or removeRoute.
     */
    private val mutableFavoriteRoute: MutableLiveData<FavoriteRoute?> = MutableLiveData()
    internal val favoriteRoute: LiveData<FavoriteRoute?> = mutableFavoriteRoute
    /**
     * Recomputed on each favoriteRoute change while selectedMode is read at that moment; a mode
     * switch is still reflected because selectTransportationMode ends with selectFavoriteRoute,
     * which sets favoriteRoute again and makes it emit.
     */
    internal val moreOptions: LiveData<List<ActionSheetActionItem>> = favoriteRoute.map {
        val moreOptions = mutableListOf<ActionSheetActionItem>()
        moreOptions.add(ActionSheetActionItem.REVERSE_ROUTE)
        moreOptions.add(ActionSheetActionItem.SHARE_ROUTE)

        val singleRouteMode = selectedMode
        // Traffic alert entries appear only for modes that support them: the open entry when the
        // matched saved route already has an alert, the save entry otherwise, including when no
        // saved route matches.
        if (singleRouteMode?.supportsTrafficAlert == true) {
            if (it != null && it.trafficAlert)
                moreOptions.add(ActionSheetActionItem.OPEN_TRAFFIC_ALERT)
            else
                moreOptions.add(ActionSheetActionItem.SAVE_TRAFFIC_ALERT)
        }

        // GPX export is offered only for these road modes; the comparison tab never gets it.
        if (selectedMode in listOf(
                TransportationMode.CAR,
                TransportationMode.BICYCLE,
                TransportationMode.MOTORCYCLE,
                TransportationMode.TRAILER,
                TransportationMode.CAMPER
            )
        )
            moreOptions.add(ActionSheetActionItem.EXPORT_ROUTE)

        moreOptions.add(ActionSheetActionItem.SUBJECT_CHANGE)
        moreOptions
    }

    /**
     * Saved routes the current input may match, keyed by their view data; selectFavoriteRoute
     * searches the keys, removeRoute drops entries by gis2Id, and clearState empties it before a
     * reload.
     */
    internal val selectableFavoriteRouteItems: MutableMap<SavedRouteViewData, FavoriteRoute> = emptyMap<SavedRouteViewData, FavoriteRoute>().toMutableMap()

    /**
     * Traffic markers along the selected route; modes without traffic data publish Failed here.
     */
    internal val mutableTrafficPoiMapMarkers: MutableLiveData<LoadableData<List<PoiMapMarkerItem>>> = MutableLiveData()
    val trafficPoiMapMarkers: LiveData<LoadableData<List<PoiMapMarkerItem>>> = mutableTrafficPoiMapMarkers

    /**
     * createRouteUrl fills this with the shortened or long URL; setShareLink with no argument sets
     * it back to null.
     */
    private val mutableShareLink: MutableStateFlow<String?> = MutableStateFlow(null)
    val shareLink: StateFlow<String?> = mutableShareLink

    private val mutableRouteExported: MutableLiveData<String?> = MutableLiveData(null)
    /**
     * distinctUntilChanged keeps an identical export result from being delivered twice in a row.
     */
    val routeExported: LiveData<String?> = mutableRouteExported.distinctUntilChanged()

    init {
        // Collects the transportation settings for the whole lifetime of viewModelScope; the
        // collector object is given this view model.
        viewModelScope.launch {
            transportationRepository.transportationSettings.collect(RoutePlanningBottomSheetViewModelSettingsCollector(this@RoutePlanningBottomSheetViewModel))
        }
    }

    // whether the options of the selected mode, or of any compared mode, differ from the defaults
    private val mutableAreRouteSettingsChanged: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputed whenever the tab items are republished. For a single-mode tab the stored
        // options of that mode are checked with isDefaultSetting; for the comparison tab it is
        // true when any loading or loaded mode has options differing from its defaults, and modes
        // without stored options count as unchanged. If the single mode has no stored options, or
        // no item is selected, the previous value stays.
        addSource(transportationModeItems) {
            if (it != null) {

                val singleModeItem = it.firstOrNull { it.selected } as? RouteTransportationModeItem
                if (singleModeItem != null) {
                    val options = routeOptionsRepository.getOptionsForTransportationMode(singleModeItem.mode)

                    if (options?.value != null) {
                        value = !routeOptionsRepository.isDefaultSetting(options.value!!)
                    }
                } else if (it.firstOrNull { it.selected } is RouteTransportationComparisonItem) {
                    val isChanged = loadingTransportationModes.any {
                        val options = routeOptionsRepository.getOptionsForTransportationMode(it)
                        if (options?.value != null) {
                            return@any options.value != routeOptionsRepository.getDefaultOptions(it)
                        }
                        return@any false
                    }
                    value = isChanged
                }
            }
        }
    }

    internal val areRouteSettingsChanged: LiveData<Boolean> = mutableAreRouteSettingsChanged

    /**
     * Raised by selectTransportationMode to show the hint about intermediate stops with public
     * transport modes; publicTransportAlertShown records it and lowers the flag.
     */
    private val publicTransportAlertMutableLiveData = MutableLiveData<Boolean>()
    internal val publicTransportAlertLiveData: MutableLiveData<Boolean> = publicTransportAlertMutableLiveData

    /**
     * Only forwards to the inherited implementation.
     */
    override suspend fun saveRouteTrafficAlert(item: SaveRouteData.SaveRouteItem): TrafficAlertCreationResult {
        return super.saveRouteTrafficAlert(item)
    }




    /**
     * A current-location stop counts as defined even without a fix, because
     * checkLocationsAndLoadRoutes fetches the location before loading.
     */
    private val allLocationsDefined: Boolean
        get() = internalRouteSearchItems.all {
            it.searchItem?.location != null || it.searchItem is CurrentLocationData
        }

    /**
     * Refreshes the stored options of the selected mode from shared preferences before the sheet
     * stack goes back to the poi entry.
     */
    fun goBack() {
        selectedMode?.let { reloadSharedPrefsRouteOptions(it) }
        bottomSheetManager.popStackTo("poi")
    }

    internal suspend fun setRoutesForTransportationMode(
        mode: TransportationMode,
        routes: List<CalculatedRouteResult>
    ) {
        calculatedRoutesMutex.withLock {
            var list = routes
            if (mode == TransportationMode.PUBLIC_TRANSPORT) {
                // Insert the intermediate waypoints after the first stop of each route
                val intermediateWaypoints = getCurrentWaypoints().dropLast(1).drop(1)
                list = routes.map { result ->
                    val stops = result.stops.toMutableList()
                    stops.addAll(1, intermediateWaypoints.map { it.coordinate })
                    result.copy(stops = stops)
                }
            }
            // Copy, change and reassign: the assignment runs the setter, which rebuilds the
            // comparison and republishes the tabs; changing the map in place would skip that.
            val states = currentRouteStates.toMutableMap()
            states[mode] = Loaded(list)
            currentRouteStates = states
        }
    }

    private suspend fun addRoutesToTransportationMode(
        mode: TransportationMode,
        routes: List<CalculatedRouteResult>,
        addInFront: Boolean = false
    ) {
        calculatedRoutesMutex.withLock {
            val states = currentRouteStates.toMutableMap()
            val list = states[mode]?.data?.toMutableList() ?: mutableListOf()
            // Earlier connections go in front of the existing routes, later ones are appended; a
            // mode without data starts from an empty list.
            list.addAll(if (addInFront) 0 else list.size, routes)
            states[mode] = Loaded(list)
            currentRouteStates = states
        }
    }

    /**
     * Replaces any earlier state of these modes, loaded routes included.
     */
    internal suspend fun setLoadingStatesForTransportationModes(modes: Set<TransportationMode>) {
        calculatedRoutesMutex.withLock {
            val states = currentRouteStates.toMutableMap()
            for (mode in modes) {
                states[mode] = Loading()
            }
            currentRouteStates = states
        }
    }

    internal suspend fun setFailedStateForTransportationMode(
        mode: TransportationMode,
        exception: InternalException
    ) {
        calculatedRoutesMutex.withLock {
            val states = currentRouteStates.toMutableMap()
            states[mode] = Failed(exception)
            currentRouteStates = states
        }
    }

    private fun requestLastLocationUpdate(callback: (LocationWrapper) -> Unit) {
        // Runs inside viewModelScope, so the callback is invoked after the caller has already
        // returned.
        viewModelScope.launch {
            // When no location is available, the modes still loading are marked as failed.
            locationManager.getCurrentLocation()?.let { callback(it) }
                ?: currentRouteStates.filterValues { it is Loading }.keys.forEach {
                    setFailedStateForTransportationMode(it, InternalException(ExceptionCause.GENERIC))
                }
        }
    }

    /**
     * Keeps the time mode, resets the time to now and records the selected mode with it.
     */
    fun resetRouteTimeInfo() {
        mutableRouteTimeInfo.value = TimeSelectionData(
            mutableRouteTimeInfo.value?.mode,
            ZonedDateTime.now(),
            selectedMode
        )
    }

    fun setRouteTimeInfo(time: TimeSelectionData) {
        // Times are compared to the minute: with now at 10:15:40, a chosen 10:15:05 counts as not
        // past and is kept, while 10:14 is past and resets the info to now.
        if (!ZonedDateTime.now().resetSecondAndNano().isAfter(time.time.resetSecondAndNano())) {
            mutableRouteTimeInfo.value = TimeSelectionData(time.mode, time.time, selectedMode)
        } else {
            resetRouteTimeInfo()
        }
    }

    /**
     * Checks if the given [timeSelection] is the currently loaded time. Otherwise it resets
     * the current routes and loads them for the specific time.
     *
     * @param timeSelection time to load routes for
     * */
    private fun restoreRouteIfTimeChanged(timeSelection: TimeSelectionData) {
        // Both times are rounded to five-minute steps, so a restored time that rounds to the same
        // step as the current one keeps the current routes and saved-route match.
        val newTime = timeSelection.time.roundToClosest5Min()
        val oldTime = mutableRouteTimeInfo.value?.time?.roundToClosest5Min()
        if (newTime != oldTime) {
            mutableRouteTimeInfo.value = timeSelection
            checkLocationsAndLoadRoutes()
            clearFavoriteRoutes()
        }
    }

    /**
     * Checks if all locations are defined and loads routes for it.
     * */
    fun checkLocationsAndLoadRoutes() {
        if (allLocationsDefined) {
            // Results are cleared first; when any stop lacks a location nothing here runs and the
            // previous results stay published.
            mutableRouteResultItems.value = NotLoaded
            for (searchItem in internalRouteSearchItems) {
                // A current-location stop without a fix pauses the normal path: the whole load is
                // handed to CurrentLocationHandler with the modes computed here, and the return
                // stops the regular load below from also starting.
                if (searchItem.searchItem is CurrentLocationData && searchItem.searchItem.location == null) {
                    viewModelScope.launch {
                        clearState()
                        val enabledAndSelectedTransportationModes =
                            getEnabledAndSelectedTransportationModes()
                        // Loading states are shown while waiting for the location; the callback
                        // fills the fix into the current-location item and loads the routes.
                        setLoadingStatesForTransportationModes(enabledAndSelectedTransportationModes)
                        logd("fetching location first..")
                        requestLastLocationUpdate(
                            CurrentLocationHandler(this@RoutePlanningBottomSheetViewModel, enabledAndSelectedTransportationModes)
                        )
                    }
                    return
                }
            }

            // The error handler is empty, so a failure in mode lookup or loading shows no message
            // from here.
            viewModelScope.launchWithErrorHandling({
                val enabledAndSelectedTransportationModes =
                    getEnabledAndSelectedTransportationModes()
                loadRoutesForModes(enabledAndSelectedTransportationModes)
            }, { })
        }
    }

    /**
     * This method is responsible for recognizing if a new transportation mode has been enabled.
     * Routes are loaded for the newly enabled transportation modes and for the modes whose
     * route options have changed, so already loaded modes keep their current routes.
     * */
    fun checkForNewTransportModes() {
        viewModelScope.launchWithErrorHandling({
            val transportationModeMapWithSettings =
                routeManager.getTransportationModes().first()

            // Only enabled modes are considered for loading.
            val transModes = transportationModeMapWithSettings
                .filter { it.enabled }
                .map { it.mode }

            // Example: with car, bicycle and walking enabled, car loaded and bicycle loading,
            // newModes is {walking}.
            val newModes = (transModes - loadingTransportationModes)
                .toSet()

            // Determine transportation modes whose options have changed
            val transModeWithChangedOptions: Set<TransportationMode> =
                loadingTransportationModes.filter { transportationMode ->
                    val currentOption =
                        routeOptionsRepository.getOptionsForTransportationMode(
                            transportationMode
                        )
                            ?.value
                    // Options the mode was calculated with, compared below with the stored ones.
                    val lastUsedOption = lastUsedRouteOptions[transportationMode]

                    // Only recalculate for existing transportation modes with changed options
                    if (currentOption == null) {
                        false
                    } else {
                        // A mode without last-used options is not recalculated by this rule, and a
                        // mode without stored options never is.
                        currentOption != lastUsedOption && lastUsedOption != null
                    }
                }
                    .toSet()

            // Changed options make any saved-route match stale, since matching compares options.
            if (transModeWithChangedOptions.isNotEmpty()) {
                clearFavoriteRoutes()
            }

            // Rebuilt from the configured mode list: modes no longer listed drop out, new ones
            // start NotLoaded, and existing states are kept.
            val currentList =
                transportationModeMapWithSettings
                    .map { modeWithSettings ->
                        val newRouteData =
                            currentRouteStates[modeWithSettings.mode] ?: NotLoaded
                        Pair(
                            modeWithSettings.mode,
                            newRouteData
                        )
                    }.toMap()
            // The assignment runs the setter, so the tabs reflect the new mode list before
            // recalculation starts.
            currentRouteStates = currentList

            // replaceExistingRoutes is false, so running jobs are not cancelled and unaffected
            // modes keep their routes.
            loadRoutesForModes(transModeWithChangedOptions, false)
            loadRoutesForModes(newModes, false)

        }, { })
    }

    /**
     * Loads the routes for only the provided transportation modes
     *
     * @param enabledModes list of modes to load routes for
     * @param replaceExistingRoutes resets the state of passed [enabledModes] if true,
     * otherwise it keeps the current values
     * */
    internal suspend fun loadRoutesForModes(
        enabledModes: Set<TransportationMode>,
        replaceExistingRoutes: Boolean = true
    ) {
        logd("calculating enabled and selected routes")
        // Holds waypoints, only for stops that have a location.
        val currentTransportationModes = getCurrentWaypoints()

        // With fewer than two located stops nothing is cancelled and the existing states stay.
        if (currentTransportationModes.size <= 1) {
            // there are not enough locations to search
            return
        }

        // A full reload cancels running jobs and resets every configured mode before new loading
        // states are set.
        if (replaceExistingRoutes) {
            cancelRouteCalculations()
            clearState()
        }

        currentlyCalculatedWaypoints = currentTransportationModes
        setLoadingStatesForTransportationModes(enabledModes)
        // The job is tracked so cancelRouteCalculations can stop it; the loader receives the mode
        // set, this view model and the waypoints captured above.
        currentCalculationJobs += viewModelScope.launch {
            RoutesForModesLoader(enabledModes, this@RoutePlanningBottomSheetViewModel, currentTransportationModes)(this)
        }

        // Called right after launching, so the tabs already show the loading states set above.
        adaptForSelectedMode()
    }

    private suspend fun getEnabledAndSelectedTransportationModes(): Set<TransportationMode> {
        val modes = routeManager.getTransportationModes().first()
            .filter { it.enabled }
            .map { it.mode }
            .toMutableSet()
        // The selected mode is always part of the result, except for the comparison view;
        // without a selection the first enabled mode becomes selected.
        selectedMode?.let {
            if (it != TransportationMode.COMPARISON) {
                modes.add(it)
            }
        } ?: run {
            selectedMode = modes.firstOrNull()
        }
        return modes
    }

    /**
     * Stops without a search item or without a location are skipped, so the result can be shorter
     * than the stop list; names are resolved with the application context.
     */
    private fun getCurrentWaypoints() =
        internalRouteSearchItems.mapNotNull { it.searchItem }
            .mapNotNull { searchItem ->
                searchItem.location?.let {
                    Waypoint(
                        it,
                        searchItem.getName(app),
                        searchItem.locationType?.forWaypoint()
                    )
                }
            }

    /**
     * Returns a copy so callers cannot change the stored list.
     */
    fun getCurrentlyCalculatedWaypoints(): List<Waypoint> =
        currentlyCalculatedWaypoints.toMutableList()

    internal suspend fun calculateRoute(mode: TransportationMode, waypoints: List<Waypoint>) {
        logd("calculate route called for $mode")
        // Nothing is calculated while no tab items are published; a failure is logged and handed
        // to setFailedStateForMode for this mode only.
        transportationModeItems.value?.toMutableList()?.also { itemList ->
            wrapToInternalException(
                {
                    calculateRouteForMode(
                        itemList,
                        mode,
                        waypoints
                    )
                },
                {
                    it.log()
                    viewModelScope.launch { setFailedStateForMode(mode, it) }
                }
            )
        }
    }

    /**
     * Loads one page of earlier or later public transport connections starting from the given
     * hint; the job is tracked so a full reload cancels it.
     */
    fun loadNextPublicRoutes(hint: ScrollInformation) {
        currentCalculationJobs.add(
            viewModelScope.launchWithErrorHandling({
                mutableConnectionsLiveData.value = Optional(null)
                // A hint carrying earlierConnections is treated as a request for earlier
                // connections, anything else as later.
                val earlier = hint.earlierConnections != null

                // Earlier connections are loaded at the top of the list, later ones at the end
                mutableRouteResultItems.value?.data?.also { list ->
                    val workingList = list.toMutableList()
                    // Earlier connections put the spinner after the first item, min keeps it at 0
                    // on an empty list; later ones put it at the end. Example: three items give
                    // index 1 for earlier and index 3 for later.
                    val indexToAdd = if (earlier) {
                        min(1, list.size)
                    } else {
                        list.size
                    }
                    workingList.add(indexToAdd, RouteLoadingItem())
                    mutableRouteResultItems.value = Loaded(workingList)
                }

                // Uses the current stops, not currentlyCalculatedWaypoints.
                val calculatedConnections =
                    routeManager.calculateNextPublicTransportRoutes(getCurrentWaypoints(), hint)

                // Only the side just requested is replaced and the other hint stays; a null
                // internalConnectionsData stays null.
                internalConnectionsData = if (earlier) {
                    internalConnectionsData?.copy(earlierConnections = calculatedConnections.connections?.earlierConnections)
                } else {
                    internalConnectionsData?.copy(laterConnections = calculatedConnections.connections?.laterConnections)
                }

                // Routes whose id already exists in any mode are dropped, so overlapping pages add
                // no duplicates; the setter then replaces the list holding the spinner.
                addRoutesToTransportationMode(
                    TransportationMode.PUBLIC_TRANSPORT,
                    calculatedConnections.calculatedRouteResults.filter { calculated -> currentRouteStates.values.flatMap { it.data ?: emptyList() }.none { calculated.id == it.id } },
                    earlier
                )

                // Republishing the hint lets the sheet request the next page.
                mutableConnectionsLiveData.value = Optional(internalConnectionsData)
            }, { e ->
                NextPublicRoutesErrorHandler(hint, this)(e)
            })
        )
    }

    private fun cancelRouteCalculations() {
        currentCalculationJobs.forEach {
            it.cancel()
        }
        currentCalculationJobs.clear()
    }

    private suspend fun clearState() {
        // Resets every configured mode to NotLoaded and forgets route selections and saved-route
        // candidates; modes outside the configured list keep their entries.
        calculatedRoutesMutex.withLock {
            selectedRouteItems.clear()
            selectableFavoriteRouteItems.clear()
            val transportationModes = routeManager.getTransportationModes().first()
            val newRouteStates = currentRouteStates.toMutableMap()
            transportationModes.forEach { currentTransportationMode ->
                newRouteStates[currentTransportationMode.mode] = NotLoaded
            }
            currentRouteStates = newRouteStates
        }
    }

    fun getPublicTransportAlertLiveData(): MutableLiveData<Boolean> = publicTransportAlertLiveData

    fun publicTransportAlertShown() {
        routeOptionsRepository.publicTransportAlertShown()
        publicTransportAlertMutableLiveData.value = false
    }

    /**
     * Modes the route manager does not support fall back to CAR.
     */
    fun selectTransportationMode(mode: TransportationMode) {
        viewModelScope.launchWithErrorHandling(
            {
                val isSupportedMode = routeManager.getSupportedTransportationModes().contains(mode)
                val actualMode = when (isSupportedMode) {
                    true -> mode
                    false -> TransportationMode.CAR
                }

                // Choosing the tab already selected only re-runs saved-route matching.
                if (selectedMode == actualMode) {
                    selectFavoriteRoute()
                    return@launchWithErrorHandling
                }

                // More than two stops means intermediate stops exist; the hint is raised only if
                // it was never marked as shown.
                val hasMultipleWaypoints = internalRouteSearchItems.size > 2
                if (hasMultipleWaypoints &&
                    (actualMode == TransportationMode.PUBLIC_TRANSPORT ||
                     actualMode == TransportationMode.PARK_N_RIDE ||
                     actualMode == TransportationMode.BIKE_N_RIDE)) {
                    val publicTransportAlertShown = routeOptionsRepository.isPublicTransportAlertShown()

                    publicTransportAlertMutableLiveData.value = !publicTransportAlertShown
                }

                // The time info records the mode when switching to or from walking.
                if (selectedMode == TransportationMode.PEDESTRIAN ||
                    actualMode == TransportationMode.PEDESTRIAN) {
                    mutableRouteTimeInfo.value = mutableRouteTimeInfo.value?.copy(transportationMode = actualMode)
                }

                selectedMode = (actualMode)
                // Republishing without reloading refreshes the stop flags, since intermediate stop
                // support depends on the selected mode.
                publishWaypointsUpdate(false)
                // triggerDataLoading makes a NotLoaded mode start its own calculation.
                adaptForSelectedMode(true)
                selectFavoriteRoute()
            },
            { }
        )
    }

    /**
     * Tab badge value: the shortest duration divided by 60 with integer division, so durations
     * 1439 and 2000 give 23. A loaded but empty list becomes NotLoaded.
     */
    private fun mapToMinDurationLoadableData(
        original: LoadableData<out List<CalculatedRouteResult>>
    ): LoadableData<Long> {
        return when (original) {
            is Loaded -> {
                val minDuration = original.data.map { it.duration }.minOrNull()
                when (minDuration) {
                    null -> NotLoaded
                    else -> Loaded(minDuration / 60)
                }
            }
            is Loading -> Loading()
            is Failed -> Failed(original.exception)
            is NotLoaded -> NotLoaded
        }
    }

    /**
     * Builds one tab per entry of currentRouteStates in map order, inserts the comparison tab
     * first, then publishes the result list of the selected tab.
     */
    private fun adaptForSelectedMode(triggerDataLoading: Boolean = false) {
        val currentSelectedMode = selectedMode

        if (currentSelectedMode != null) {
            val transportationModeItemList =
                currentRouteStates.map { (key, value) ->
                    val minimumLoadableData = mapToMinDurationLoadableData(value)
                    RouteTransportationModeItem(
                        key,
                        minimumLoadableData,
                        key == currentSelectedMode
                    )
                }.toMutableList<RouteTransportationItem>()

            val minimumLoadableData = mapToMinDurationLoadableData(generatedComparison)
            transportationModeItemList.add(
                0,
                RouteTransportationComparisonItem(
                    TransportationMode.COMPARISON,
                    minimumLoadableData,
                    currentSelectedMode == TransportationMode.COMPARISON
                )
            )

            mutableTransportationModeItems.value = transportationModeItemList

            // The comparison tab always returns in this block; the code below handles single
            // modes.
            if (currentSelectedMode == TransportationMode.COMPARISON) {
                when (val currentGeneratedComparison = generatedComparison) {
                    is Loaded -> {
                        mutableRouteResultItems.value =
                            Loaded(
                                selectRouteAndConvertToRouteOverview(
                                    TransportationMode.COMPARISON,
                                    currentGeneratedComparison.data
                                )
                            )
                        loadTrafficForSelectedRoute()
                        return
                    }
                    is Failed -> {
                        mutableRouteResultItems.value =
                            Failed(currentGeneratedComparison.exception)
                        return
                    }
                    is Loading -> {
                        mutableRouteResultItems.value = Loading()
                        return
                    }
                    is NotLoaded -> {
                        mutableRouteResultItems.value = NotLoaded
                        return
                    }
                }
            }

            // A mode missing from currentRouteStates falls to the else branch and leaves the
            // result list unchanged.
            when (val currentRouteState = currentRouteStates[currentSelectedMode]) {
                is Loaded -> {
                    mutableRouteResultItems.value =
                        Loaded(
                            selectRouteAndConvertToRouteOverview(
                                currentSelectedMode,
                                currentRouteState.data
                            )
                        )
                    loadTrafficForSelectedRoute()
                }
                is Loading -> {
                    mutableRouteResultItems.value = Loading()
                }
                is Failed -> {
                    mutableRouteResultItems.value = Failed(currentRouteState.exception)
                }
                is NotLoaded -> {
                    // NotLoaded is shown as Loading; a calculation starts only when
                    // triggerDataLoading is true.
                    mutableRouteResultItems.value = Loading()
                    when (triggerDataLoading) {
                        true -> currentCalculationJobs.add(
                            viewModelScope.launch {
                                calculateRoute(currentSelectedMode, getCurrentWaypoints())
                            }
                        )
                        else -> null
                    }
                }
                else -> null
            }
        }
    }

    /**
     * Keeps the stored selection for the mode while it is still among the routes, otherwise
     * selects the first route and rematches saved routes; the selected route is moved to the
     * front. Example: routes [a, b, c] with b selected give [b, a, c].
     */
    private fun selectRouteAndConvertToRouteOverview(
        mode: TransportationMode,
        calculatedRoutes: List<CalculatedRouteResult>
    ): List<RouteOverviewItem> {
        var selectedRouteId = selectedRouteItems[mode]

        val sortedRoutes = calculatedRoutes.toMutableList()

        // Fall back to the first route when there is no valid selection for this mode
        if (selectedRouteId == null ||
                calculatedRoutes.none { it.id == selectedRouteId }) {
            calculatedRoutes.firstOrNull()?.id?.let {
                selectedRouteItems[mode] = it
                selectedRouteId = it
            }
            // Also runs for an empty list, which leaves no stored selection for the mode.
            selectFavoriteRoute()
        }
        // The selected route is shown first
        val selection = sortedRoutes.firstOrNull { it.id == selectedRouteId }
        selection?.let {
            sortedRoutes.remove(selection)
            sortedRoutes.add(0, selection)
        }

        return sortedRoutes.map {
            convertCalculatedRouteToRouteOverview(
                it.id == selectedRouteId,
                mode == TransportationMode.COMPARISON,
                it
            )
        }
    }

    private fun convertCalculatedRouteToRouteOverview(
        selected: Boolean,
        showTransportationMode: Boolean,
        item: CalculatedRouteResult
    ): RouteOverviewItem {
        // Public transport, park-and-ride and bike-and-ride give true; every other mode gives null
        // and falls to the else branch below.
        val hasPublicTransportParameters =
            when (item.transportationMode) {
                TransportationMode.PUBLIC_TRANSPORT -> true
                TransportationMode.PARK_N_RIDE -> true
                TransportationMode.BIKE_N_RIDE -> true
                else -> null
            }
        // Public transport items carry fares, transitions and reconstruction data, generic items
        // carry the time mode, eco savings and metrics.
        return when (hasPublicTransportParameters) {
            true -> {
                PublicTransportRouteOverviewItem(
                    selected = selected,
                    transportationMode = item.transportationMode,
                    overviewMode = routeOverviewMode,
                    sections = item.sections,
                    stops = item.stops,
                    durationInM = item.duration.toMinutes(),
                    distanceInM = item.distance,
                    delayInM = item.delay.toMinutes(),
                    isCancelled = item.isCancelled,
                    additionalInfo = item.additionalInfo,
                    labels = item.labels,
                    qualifier = item.qualifier,
                    showTransportMode = showTransportationMode,
                    departure = item.departure,
                    arrival = item.arrival,
                    countries = item.countries,
                    operationMessages = item.operationMessages,
                    reconstructionContext = item.reconstructionContext,
                    departureDelayInM = item.departureDelayInM,
                    arrivalDelayInM = item.arrivalDelayInM,
                    transitions = item.transitions ?: 0,
                    fare = item.fare,
                    internalId = item.id,
                    deeplinks = item.deeplinks
                )
            }
            else -> {
                GenericRouteOverviewItem(
                    selected = selected,
                    transportationMode = item.transportationMode,
                    overviewMode = routeOverviewMode,
                    sections = item.sections,
                    stops = item.stops,
                    durationInM = item.duration.toMinutes(),
                    distanceInM = item.distance,
                    delayInM = item.delay.toMinutes(),
                    isCancelled = item.isCancelled,
                    additionalInfo = item.additionalInfo,
                    labels = item.labels,
                    qualifier = item.qualifier,
                    showTransportMode = showTransportationMode,
                    departure = item.departure,
                    arrival = item.arrival,
                    countries = item.countries,
                    countryInfo = item.countryInfo,
                    operationMessages = item.operationMessages,
                    timeMode = routeTimeInfo.value?.mode ?: RouteTimeMode.DEPARTURE,
                    internalId = item.id,
                    ecoRouteSaving = item.ecoRouteSaving,
                    metrics = item.metrics
                )
            }
        }
    }

    fun setSelectedRouteItem(route: RouteOverviewItem) =
        setSelectedRouteId(route.internalId)

    /**
     * Stores the choice under the selected mode, so in the comparison tab it is kept under
     * COMPARISON; then republishes, rematches saved routes and reloads traffic.
     */
    fun setSelectedRouteId(id: String) {
        routeOverviewMode = RouteOverviewMode.SMALL
        selectedMode?.let {
            selectedRouteItems[it] = id
        }

        adaptForSelectedMode()
        selectFavoriteRoute()
        loadTrafficForSelectedRoute()
    }

    fun getSelectedRouteId(): String? = selectedMode?.let { selectedRouteItems[it] }

    fun getSelectedRoute(): RouteItem? {
        // Looks the id up in the published list, so it returns null while results are loading.
        val currentRouteResultItems = mutableRouteResultItems.value?.data ?: return null
        val selectedRouteId = selectedMode?.let { selectedRouteItems[it] }
        return currentRouteResultItems.firstOrNull { it.internalId == selectedRouteId }
    }

    fun setRouteOverviewMode(mode: RouteOverviewMode) {
        if (routeOverviewMode == mode) {
            return
        }

        // Only overview items change size; the list is republished as Loaded.
        routeOverviewMode = mode
        val routeList = mutableRouteResultItems.value?.data ?: return
        val newRouteList = routeList.map {
            when (it) {
                is RouteOverviewItem -> it.inOverviewMode(mode)
                else -> it
            }
        }
        mutableRouteResultItems.value = Loaded(newRouteList)
    }

    fun getRouteOverviewMode(): RouteOverviewMode = routeOverviewMode

    companion object {
        /**
         * Above this many stops the list is published collapsed while auto-collapse is on.
         */
        private const val AUTO_COLLAPSE_COUNT = 3
    }

    /**
     * Replaces the stops wholesale and re-enables auto-collapse before publishing.
     */
    fun setRouteItems(items: List<RouteSearchButtonData>, reloadRoutes: Boolean) {
        internalRouteSearchItems.clear()
        internalRouteSearchItems.addAll(items)
        autoCollapseRouteSearch = true
        publishWaypointsUpdate(reloadRoutes)
    }

    private fun publishWaypointsUpdate(reloadRoutes: Boolean = true) {
        // Every stop change passes here: types and flags are fixed for the selected mode's
        // intermediate stop support, then the full or collapsed list is published. Example: five
        // stops with auto-collapse on publish the collapsed list, three stops publish all.
        internalRouteSearchItems = internalRouteSearchItems.fixAllTypesAndFlags(isIntermediateStopPossible = selectedMode?.supportsIntermediateStops ?: false)
            .toMutableList()

        if (autoCollapseRouteSearch && internalRouteSearchItems.size > AUTO_COLLAPSE_COUNT) {
            mutableCollapsed = true
            mutableRouteSearchItems.value = Loaded(internalRouteSearchItems.collapse())
        } else {
            mutableCollapsed = false
            mutableRouteSearchItems.value = Loaded(internalRouteSearchItems)
        }

        if (reloadRoutes) checkLocationsAndLoadRoutes()
    }

    fun removeRouteSearchItem(data: RouteSearchButtonData) {
        internalRouteSearchItems.remove(data)
        // Ids are renumbered to match positions after the removal.
        internalRouteSearchItems = internalRouteSearchItems.mapIndexed { index, item -> item.copy(id = index) }.toMutableList()
        publishWaypointsUpdate()
    }

    fun addRouteSearchItem(index: Int, searchResult: LocationData?) {
        // New stops go before the destination at most: with four stops an index of 10 becomes 3,
        // so the destination stays last.
        val addIndex = min(index, internalRouteSearchItems.size - 1)

        internalRouteSearchItems.add(addIndex, RouteSearchButtonData(
            id = addIndex,
            destinationType = DestinationType.INTERMEDIATE_STOP,
            modifyType = RouteModifyType.ADD,
            searchItem = searchResult,
            numberOfStops = internalRouteSearchItems.size + 1
        ))

        // reload routes if a new result location is present
        publishWaypointsUpdate(searchResult != null)
    }

    fun setRouteSearchItem(index: Int, searchResult: LocationData?) {
        // Replacing a current-location stop with a searched or defined location gives it the type
        // of its position: START at 0, END at the last index, INTERMEDIATE_STOP between; choosing
        // the current location marks it CURRENT_POSITION.
        internalRouteSearchItems[index] = internalRouteSearchItems[index].copy(searchItem = searchResult)
        val current = internalRouteSearchItems[index]

        // if location switches from current location the destination needs to be changed too
        if ((searchResult is SearchResultLocationData || searchResult is DefinedLocation) &&
            current.destinationType == DestinationType.CURRENT_POSITION) {
            internalRouteSearchItems[index] = (when {
                index == 0 -> current.copy(destinationType = DestinationType.START)
                index == internalRouteSearchItems.size - 1 -> current.copy(destinationType = DestinationType.END)
                index >= 1 && index < internalRouteSearchItems.size -> current.copy(destinationType = DestinationType.INTERMEDIATE_STOP)
                else -> current
            }).copy(id = index)
        } else if (searchResult is CurrentLocationData) {
            internalRouteSearchItems[index] = current.copy(id = index, destinationType = DestinationType.CURRENT_POSITION)
        }

        autoCollapseRouteSearch = true
        publishWaypointsUpdate()
    }

    /**
     * Swaps two stops found by internalId and gives each the id of its new position.
     */
    fun exchangeRouteSearchItem(firstId: String, secondId: String) {
        val result = internalRouteSearchItems.toMutableList()
        val firstIndex = internalRouteSearchItems.indexOfFirst { it.internalId == firstId }
        val secondIndex = internalRouteSearchItems.indexOfFirst { it.internalId == secondId }
        result[firstIndex] = internalRouteSearchItems[secondIndex].copy(id = firstIndex)
        result[secondIndex] = internalRouteSearchItems[firstIndex].copy(id = secondIndex)
        internalRouteSearchItems = result
        publishWaypointsUpdate()
    }

    fun switchRouteSearchItems() {
        // Reverses in place; publishWaypointsUpdate then fixes types and reloads routes.
        internalRouteSearchItems.reverse()
        publishWaypointsUpdate()
    }

    fun exportRoute() {
        viewModelScope.launch {
            // Exports the sections of the shown selected route; without one nothing happens,
            // failures are printed and shown as a toast.
            val splitRoutes = selectedRouteItem?.sections ?: return@launch
            try {
                mutableRouteExported.value = getGpxExportUseCase(splitRoutes)
            } catch (e: Exception) {
                e.printStackTrace()
                e.toInternalException().showToast(app)
            }
        }
    }

    fun setRouteSearchAutoCollapse(value: Boolean) {
        // No-op when unchanged; otherwise republishes without reloading routes.
        if (autoCollapseRouteSearch == value) return
        autoCollapseRouteSearch = value
        publishWaypointsUpdate(false)
    }

    fun onCollapsedSearchItemClicked() {
        // At the stop limit the full list opens in its own sheet instead of expanding here.
        if (reachedMaxInStops) {
            bottomSheetManager.addToStack(IntermediateStopBottomSheetData(selectedMode, getCurrentRouteSearchItems()))
        } else {
            setRouteSearchAutoCollapse(false)
        }
    }

    fun getCurrentRouteSearchItems(): List<RouteSearchButtonData> = internalRouteSearchItems.toMutableList()

    fun getCurrentState(): RoutePlanningState? {
        // Snapshot of time, route lists per mode, paging hint and last-used options; null only
        // when no time info is set.
        val info = routeTimeInfo.value
        val routes = currentRouteStates.mapValues { it.value.data }
        return if (info != null) RoutePlanningState(info, routes, internalConnectionsData, lastUsedRouteOptions.toMap()) else null
    }

    /**
     * Restore order: time first, which may start a fresh load, then options and paging hint, then
     * stored routes with fuel values recomputed from current settings; modes whose stored list is
     * null become NotLoaded.
     */
    fun restoreState(state: RoutePlanningState) {
        // time
        restoreRouteIfTimeChanged(state.routeTime)

        // options
        lastUsedRouteOptions.clear()
        lastUsedRouteOptions.putAll(state.routeOptions)

        // connection data
        internalConnectionsData = state.connectionInfo

        // routes
        val routes = state.routeResults.mapValues {
            updateFuelCostAndConsumption(it.key, it.value)?.let { updated -> Loaded(updated) } ?: NotLoaded
        }
        currentRouteStates = (routes)
    }

    internal fun updateFuelCostAndConsumption(mode: TransportationMode, routes: List<CalculatedRouteResult>?): List<CalculatedRouteResult>? {
        // Recomputes fuel values from route metrics and the mode's fuelCosts. Example:
        // drivingDistance 150000 gives 150, consumption 6 per 100 gives 9, price 1.8 gives a cost
        // of 16.2. Routes without metrics, or modes without costs, are returned unchanged.
        val costs = transportationRepository.transportationSettings.value.modes.find { it.mode == mode }?.fuelCosts
        return routes?.map {
            if (it.metrics != null && costs != null) {
                val distanceInKm = it.metrics.drivingDistance / 1000
                val fuelConsumption = costs.consumptionPer100 * distanceInKm / 100
                val fuelCost = costs.pricePerLiter * fuelConsumption
                it.copy(additionalInfo = it.additionalInfo.copy(fuelCosts = fuelCost, fuelConsumption = fuelConsumption))
            } else {
                it
            }
        }
    }

    fun checkSelectableFavoriteRoute(favoriteRoute: FavoriteRoute?) {
        // A null route is ignored; loading errors go to SelectableFavoriteRouteErrorIgnorer.
        if (favoriteRoute != null) {
            viewModelScope.launchWithErrorHandling({
                SelectableFavoriteRouteLoader(favoriteRoute, this@RoutePlanningBottomSheetViewModel)(this)
            }, SelectableFavoriteRouteErrorIgnorer)
        }
    }

    fun removeRoute() {
        // Clears the match and local candidates with this gis2Id, then asks routeManager to delete
        // it.
        val gis2Id = mutableFavoriteRoute.value?.gis2Id ?: return

        viewModelScope.launch {
            mutableFavoriteRoute.value = null
            selectableFavoriteRouteItems.filter { it.value.gis2Id == gis2Id }.forEach {
                selectableFavoriteRouteItems.remove(it.key)
            }

            routeManager.deleteFavoriteRoute(gis2Id)
        }
    }

    fun clearFavoriteRoutes() {
        // Leaves no saved route matched after input or options change.
        mutableFavoriteRoute.value = null
        selectableFavoriteRouteItems.clear()
    }

    /**
     * Setzt aus den aktuellen Routendaten ein [SaveRouteData.SaveRouteItem] zusammen
     * und legt dafür einen Verkehrsalarm an.
     * Fehlen die nötigen Daten, wird ein [TrafficAlertCreationResult.Failure] geliefert,
     * sonst das Ergebnis von [saveRouteTrafficAlert].
     * */
    fun addTrafficAlertForFavoritedRoute(): LiveData<TrafficAlertCreationResult> = liveData {

        val saveRouteItem = getSaveRouteItem()
        if (saveRouteItem == null) {
            emit(TrafficAlertCreationResult.Failure())
            return@liveData
        }

        val result = saveRouteTrafficAlert(saveRouteItem)
        emit(result)
    }

    /**
     * [SaveRouteData.SaveRouteItem] aus den aktuellen Routendaten zusammensetzen.
     * Liefert null, wenn Start, Ziel oder die ausgewählte Route fehlen.
     */
    fun getSaveRouteItem(): SaveRouteData.SaveRouteItem? {

        // One entry per stop, null where a stop has no search item, so origin and destination can
        // be checked separately.
        val points = getCurrentRouteSearchItems().map {
            it.searchItem?.let {
                FavoriteRoutePoint.fromLocationData(app, it)
            }
        }.toMutableList()

        if (points.size <= 1) return null

        // After removing both ends the remaining list holds the vias; null vias are dropped below.
        val origin = points.removeAt(0)
        val destination = points.removeAt(points.size - 1)

        if (origin == null || destination == null) return null

        if (selectedRouteItem == null) return null

        // gis2Id and note come from the matched saved route when there is one.
        return SaveRouteData.SaveRouteItem(
            gis2Id = favoriteRoute.value?.gis2Id,
            origin = origin,
            destination = destination,
            vias = points.filterNotNull(),
            time = getCurrentState()?.routeTime,
            distance = selectedRouteItem?.distanceInM?.toDouble(),
            duration = selectedRouteItem?.durationInM?.toInt(),
            transportationMode = selectedMode,
            polyline = selectedRouteItem?.polyline,
            reconstructionContext = selectedRouteItem?.reconstructionContext,
            note = favoriteRoute.value?.note
        )
    }

    /**
     * Sucht unter den auswählbaren Meinen Routen eine, deren Verkehrsmittel,
     * Routenoptionen, Start, Ziel und Zwischenziele mit den Eingaben im
     * Routenplaner übereinstimmen, und setzt sie als aktuelle Favoritenroute
     * (oder null, wenn keine passt).
     */
    internal fun selectFavoriteRoute() {

        // Comparison uses locations only; a stop without a location compares as null.
        val origin = internalRouteSearchItems.firstOrNull()?.searchItem?.location
        val destination = internalRouteSearchItems.lastOrNull()?.searchItem?.location
        val vias = internalRouteSearchItems.dropLast(1).drop(1).map {
            it.searchItem?.location
        }
        // In the comparison tab the mode of the selected route is matched instead of COMPARISON,
        // and the saved options must equal the last-used options of that mode.
        val searchedRoute = selectableFavoriteRouteItems.entries.firstOrNull {

            it.key.transportationMode == (if (selectedMode == TransportationMode.COMPARISON) {
                (getSelectedRoute() as? RouteOverviewItem)?.transportationMode
            } else {
                selectedMode
            }) &&
            lastUsedRouteOptions[it.key.transportationMode] == it.key.getRouteOptions(routeOptionsRepository) &&
            origin == it.key.origin?.geoLocation?.toLocationWrapper() &&
            destination == it.key.destination?.geoLocation?.toLocationWrapper() &&
            vias == it.key.vias?.map {
                it.geoLocation?.toLocationWrapper()
            }
        }

        mutableFavoriteRoute.value = searchedRoute?.value
    }

    internal fun loadTrafficForSelectedRoute() {
        // Only car, motorcycle, camper and trailer routes get traffic data; other modes publish
        // Failed.
        selectedRouteItem?.run {
            when (transportationMode) {
                TransportationMode.CAR, TransportationMode.MOTORCYCLE, TransportationMode.CAMPER, TransportationMode.TRAILER -> loadTrafficCorridor(polyline, departure, arrival)
                else -> {
                    mutableTrafficPoiMapMarkers.value = Failed(InternalException(ExceptionCause.GENERIC))
                }
            }
        }
    }

    private fun loadTrafficCorridor(
        polyline: WktLocations,
        departure: Instant,
        arrival: Instant
    ) {
        // Publishes Loading, then searches a corridor around the polyline with default traffic
        // filters between departure and arrival; errors are logged and published as Failed.
        mutableTrafficPoiMapMarkers.value = (Loading())
        val searchArea = SearchArea.Corridor(polyline, RouteDetailBottomSheetViewModel.TRAFFIC_INCIDENT_RADIUS)
        val filterOptions = TrafficSettings(
            // defaults
        )
        viewModelScope.launchWithErrorHandling(
            { loadTrafficCorridor(filterOptions, searchArea, departure, arrival) }, { error ->
                error.log()
                mutableTrafficPoiMapMarkers.value =  Failed(error)
            })
    }

    fun reloadSharedPrefsRouteOptions(transportationMode: TransportationMode) {
        viewModelScope.launch {
            routeOptionsRepository.reloadSharedPrefsOptionsForTransportationMode(transportationMode)
        }
    }

    fun loadFavoriteRoute(routeId: String, createReturnRoute: Boolean = false) {
        viewModelScope.launchWithErrorHandling({
            // Shows Loading for the stops, then collects the saved route; collectLatest cancels
            // handling of an older emission when a newer one arrives.
            mutableRouteSearchItems.value = Loading()
            favoriteRepository
                .getFavoriteRoute(routeId)
                .collectLatest(
                    FavoriteRouteLoader(
                        this,
                        this@RoutePlanningBottomSheetViewModel,
                        createReturnRoute
                    )::invoke
                )
        }, FavoriteRouteLoadErrorPrinter)
    }

    internal fun loadFavoriteRoute(route: SavedRouteViewData, favoriteRoute: FavoriteRoute) {
        // Builds origin, vias and destination; stops lacking a location are dropped.
        val stops = mutableListOf<FavoriteRoutePoint?>(route.origin)
        route.vias?.let { vias ->
            stops.addAll(vias)
        }
        stops.add(route.destination)

        val buildFromFavorites = createRouteSearchButtonData(stops.toList())

        val arrivalDate =
            route.getRouteParameterValue("arrivalTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }
        val departureDate =
            route.getRouteParameterValue("startTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }
        // Arrival time wins over start time when both are stored.
        val routeTimeInfo = arrivalDate?.let {
            TimeSelectionData(RouteTimeMode.ARRIVAL, it)
        } ?: departureDate?.let {
            TimeSelectionData(RouteTimeMode.DEPARTURE, it)
        }

        // A past saved time falls back to now through setRouteTimeInfo; the time is set before
        // setRouteItems triggers the reload.
        routeTimeInfo?.let { setRouteTimeInfo(it) }
        selectTransportationMode(route.transportationMode)
        setRouteItems(buildFromFavorites, reloadRoutes = true)

        checkSelectableFavoriteRoute(favoriteRoute)
    }

    /**
     * Reverses the stops for the return trip; the saved arrival time becomes the departure time,
     * the start time is not used, and no saved-route match is checked.
     */
    internal fun createReturnForFavoriteRoute(route: SavedRouteViewData) {
        val stops = mutableListOf<FavoriteRoutePoint?>(route.origin)
        route.vias?.let { vias ->
            stops.addAll(vias)
        }
        stops.add(route.destination)
        stops.reverse()

        val buildFromFavorites = createRouteSearchButtonData(stops.toList())

        val arrivalDate =
            route.getRouteParameterValue("arrivalTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }

        val routeTimeInfo = arrivalDate?.let {
            TimeSelectionData(RouteTimeMode.DEPARTURE, it)
        }

        routeTimeInfo?.let { setRouteTimeInfo(it) }
        selectTransportationMode(route.transportationMode)
        setRouteItems(buildFromFavorites, reloadRoutes = true)
    }

    private fun createRouteSearchButtonData(
        stops: List<FavoriteRoutePoint?>
    ): List<RouteSearchButtonData> {
        // Example: [A, null, C] gives ids 0 and 2 with numberOfStops 2. Each entry starts as START
        // and GEO_ADDRESS; missing ids get a random id and missing names become empty strings.
        val nonNullCount = stops.count { it?.geoLocation != null }
        // Stops without a location are skipped, but the index still counts them
        return stops.mapIndexedNotNull { index, point ->
            val geoLocation = point?.geoLocation ?: return@mapIndexedNotNull null
            RouteSearchButtonData(
                id = index,
                destinationType = DestinationType.START,
                modifyType = RouteModifyType.ADD,
                searchItem = SearchResultLocationData(
                    location = geoLocation.toLocationWrapper(),
                    id = point.id ?: randomId(),
                    locationType = LocationType.GEO_ADDRESS,
                    additionalLocationInfo = point.name ?: "",
                    displayName = point.name ?: "",
                    name = point.name ?: ""
                ),
                numberOfStops = nonNullCount
            )
        }
    }

    internal fun fallbackRoute() {
        // Start is the current position when location permission is ready, otherwise an empty
        // start; the destination is empty and CAR is selected.
        val buildFallbackContent =
            if (locationPermissionManager.isLocationPermissionReady()) {
                RouteSearchButtonData(
                    id = 0,
                    destinationType = DestinationType.CURRENT_POSITION,
                    modifyType = RouteModifyType.SWITCH,
                    searchItem = CurrentLocationData(location = null),
                    numberOfStops = 2
                )
            } else {
                RouteSearchButtonData(
                    id = 0,
                    destinationType = DestinationType.START,
                    modifyType = RouteModifyType.SWITCH,
                    numberOfStops = 2
                )
            }

        resetRouteTimeInfo()
        selectedMode = TransportationMode.CAR
        adaptForSelectedMode(triggerDataLoading = true)

        setRouteItems(
            listOf(
                buildFallbackContent,
                RouteSearchButtonData(
                    id = 1,
                    destinationType = DestinationType.END,
                    modifyType = RouteModifyType.REMOVE,
                    numberOfStops = 2
                )
            ),
            reloadRoutes = true
        )
    }

    fun createRouteUrl() {
        // Builds the share URL from stops, mode, options, future time and arrival mode, then
        // shortens it; a null short URL shares the long one.
        val start = internalRouteSearchItems.first().searchItem?.toUrlParam(app)
        val end = internalRouteSearchItems.last().searchItem?.toUrlParam(app)
        // subList's end is exclusive, so the vias are the stops between first and last.
        val via: List<String?>? = if (internalRouteSearchItems.size > 2) {
            internalRouteSearchItems
                .subList(1, internalRouteSearchItems.lastIndex)
                .map { it.searchItem?.toUrlParam(app) }
        } else null

        // Only arrival mode adds a parameter.
        val mode = if (mutableRouteTimeInfo.value?.mode == null) {
            null
        } else {
            when (mutableRouteTimeInfo.value?.mode) {
                RouteTimeMode.ARRIVAL -> "ankunft"
                else -> null
            }
        }
        // Date and time are only shared for a time in the future
        val futureTime = mutableRouteTimeInfo.value?.time?.takeIf { it.isAfter(ZonedDateTime.now()) }
        val date = futureTime?.toLocalDate()?.let { LocalizationHelper.getLongLocalizedDate(it) }
        val time = futureTime?.toLocalTime()?.let { LocalizationHelper.getLocalizedTime(it) }

        val optionsForMode = selectedMode
            ?.let { routeOptionsRepository.getOptionsForTransportationMode(it) }
            ?.value
        val optionsUrlParam = optionsForMode?.toUrlParam()

        val parameter = mutableMapOf<String, String>()
        start?.let { parameter["start"] = it }
        end?.let { parameter["ziel"] = it }
        via?.joinToString(",")?.let { parameter["via"] = it }
        selectedMode?.webUrlParameter?.let { parameter["verkehrsmittel"] = it }
        optionsUrlParam?.let { parameter.putAll(it) }
        date?.let { parameter["datum"] = it }
        time?.let { parameter["zeit"] = it }
        mode?.let { parameter["modus"] = it }

        val longUrl = "https://www.routes.example/routenplaner/route?${
            parameter.entries.joinToString("&")
        }"

        viewModelScope.launch {
            val shortUrl = shlinkRepository.getShortUrl(longUrl)
            setShareLink(shortUrl ?: longUrl)
        }
    }

    fun setShareLink(value: String? = null) {
        mutableShareLink.value = value
    }

    fun openGenericRouteDetail(
        route: RouteOverviewItem,
        waypoints: List<RouteSearchButtonData>? = null
    ) {
        // Detail sheets get the overview item with the current saved-route data attached.
        bottomSheetManager.addToStack(
            RouteDetailBottomSheetData(
                overviewItem = route.copySavedRouteData(getSaveRouteItem()),
                waypoints = waypoints
            )
        )
    }

    fun onCategoryClicked(
        category: FilterCategory,
        selectedCategories: Set<PoiCategory>
    ) {
        val saveRouteItem = getSaveRouteItem()
        val routeTimeInfo = routeTimeInfo.value
        // Tapping the only selected category opens search along the route when route data is
        // complete; otherwise the category is deselected, or the chosen categories are loaded in a
        // corridor around the selected route using poisAlongRouteSettings' radius.
        if (selectedCategories.size == 1 && selectedCategories.first() == category.poiCategory &&
            saveRouteItem != null && routeTimeInfo != null) {
            selectedRouteItem?.let {
                bottomSheetManager.addToStack(
                    SearchAlongRouteBottomSheetData(
                        selectedCategories = selectedCategories,
                        route = it,
                        saveRouteData = saveRouteItem,
                        destinations = getCurrentRouteSearchItems(),
                        routeTime = routeTimeInfo,
                    )
                )
            }
        } else {
            if (category.isSelected()) {
                poiViewModel.deselectCategory(category.poiCategory)
            } else {
                selectedRouteItem?.let { selectedRoute ->
                    poiViewModel.poisAlongRouteSettings.value?.let { settings ->
                        poiViewModel.selectCategoriesAndLoadData(
                            selectedCategories,
                            SearchArea.Corridor(
                                polyline = selectedRoute.polyline,
                                radius = settings.radius
                            )
                        )
                    }
                }
            }
        }
    }

    fun openPublicTransportRouteDetail(
        route: PublicTransportRouteOverviewItem,
        waypoints: List<RouteSearchButtonData>?
    ) {
        bottomSheetManager.addToStack(
            PublicDetailBottomSheetData(
                overviewItem = route.copySavedRouteData(
                    getSaveRouteItem()
                ),
                waypoints = waypoints
            )
        )
    }

    fun handleWaypointClick(waypointMapMarkerItem: WaypointMapMarkerItem) {
        // Marker ids are used as stop indices; deleting is allowed only with more than two stops.
        bottomSheetManager.addToStack(
            WaypointDetailBottomSheetData(
                destinations = getCurrentRouteSearchItems(),
                routeSearchButtonData = getRouteSearchItem(waypointMapMarkerItem.id),
                deleteEnabled = numberOfStops > 2
            )
        )
    }

    fun handleBottomSheetData(bottomSheetData: BottomSheetData) {
        bottomSheetManager.addToStack(bottomSheetData)
    }

    fun moveToSnappingPoint(snappingPoint: SnappingPoint = SnappingPoint.HALF) {
        bottomSheetManager.moveToSnappingPoint(snappingPoint)
    }
}
