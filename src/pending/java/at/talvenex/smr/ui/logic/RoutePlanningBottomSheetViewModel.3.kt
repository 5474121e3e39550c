package at.talvenex.smr.ui.logic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.roundToClosest5Min
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class RoutePlanningBottomSheetViewModel(
    private val routeOptionsRepository: RouteOptionsRepository,
    private val routeManager: RouteManager
) : BaseLoginViewModel(), TrafficAlertSaveInterface {

    /**
     * List of search items that displays the different to and from addresses or the current location.
     * This information is used to (re)load routes if necessary.
     */
    private var internalRouteSearchItems: List<RouteSearchButtonData> = listOf()

    /**
     * Specific time the route should be calculated for. `null` represents adhoc/leaveWaypointsNow
     */
    private val mutableRouteTimeInfo = MutableLiveData<TimeSelectionData?>(null)

    /**
     * All results that are loaded to actually show in the RecyclerView
     */
    val mutableRouteResultItems =
        MutableLiveData<LoadableData<List<RouteItem>>>(NotLoaded)

    /**
     * Currently running route calculations
     */
    private val currentCalculationJobs = mutableListOf<Job>()

    /**
     * All waypoints when calculations have been started
     */
    private var currentlyCalculatedWaypoints: List<Waypoint> = listOf()

    /**
     * Store last used route options so the transportation modes can efficiently get recalculated
     * if some options change
     */
    private val lastUsedRouteOptions: MutableMap<TransportationMode, RouteOptions> = mutableMapOf()

    /**
     * The current route states of each loaded transportation mode
     */
    var currentRouteStates: Map<TransportationMode, LoadableData<List<CalculatedRouteResult>>> =
        emptyMap()
        private set

    /**
     * Checks if the given [timeSelection] is the currently loaded time. Otherwise it resets
     * the current routes and loads them for the specific time.
     *
     * @param timeSelection time to load routes for
     * */
    private fun restoreRouteIfTimeChanged(timeSelection: TimeSelectionData) {
        // Times that round to the same 5-minute slot count as unchanged, so small picker changes
        // don't trigger a reload. With no stored time, oldTime is null and any selection counts as
        // changed.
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
        if (getAllLocationsDefined()) {
            mutableRouteResultItems.value = NotLoaded
            for (searchItem in internalRouteSearchItems) {
                // A current-location item with no fix yet means the location has to be fetched
                // before routing can start.
                if (searchItem.searchItem is CurrentLocationData && searchItem.searchItem.location == null) {
                    viewModelScope.launch {
                        clearState()
                        val enabledAndSelectedTransportationModes =
                            getEnabledAndSelectedTransportationModes()
                        // Loading states are shown while waiting for the location, and routes load
                        // only from the location callback.
                        setLoadingStatesForTransportationModes(enabledAndSelectedTransportationModes)
                        logd("fetching location first..")
                        requestLastLocationUpdate {
                            viewModelScope.launch {
                                loadRoutesForModes(enabledAndSelectedTransportationModes)
                            }
                        }
                    }
                    // Returning here skips the direct load below, so routes are not calculated
                    // while the location is still missing.
                    return
                }
            }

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

            val transModes = transportationModeMapWithSettings
                .filter { it.enabled }
                .map { it.mode }

            // Enabled modes that are not loading yet; their routes load without disturbing the
            // other modes.
            val newModes = (transModes - getLoadingTransportationModes())
                .toSet()

            // Determine transportation modes whose options have changed
            val transModeWithChangedOptions: Set<TransportationMode> =
                getLoadingTransportationModes().filter { transportationMode ->
                    val currentOption =
                        routeOptionsRepository.getOptionsForTransportationMode(
                            transportationMode
                        )
                            ?.value
                    val lastUsedOption = lastUsedRouteOptions[transportationMode]

                    // Only recalculate for existing transportation modes with changed options
                    if (currentOption == null) {
                        false
                    } else {
                        // A null lastUsedOption means the mode was never calculated; newModes
                        // covers that case, so it is not also reloaded here.
                        currentOption != lastUsedOption && lastUsedOption != null
                    }
                }
                    .toSet()

            // Changed options make the favourite routes outdated, so they are cleared.
            if (transModeWithChangedOptions.isNotEmpty()) {
                clearFavoriteRoutes()
            }

            // The state map is rebuilt over every mode, enabled or not. Existing states are kept,
            // and any other mode starts as NotLoaded.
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
            currentRouteStates = currentList

            // replaceExistingRoutes is false, so modes outside these sets keep their loaded
            // routes.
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
    private suspend fun loadRoutesForModes(
        enabledModes: Set<TransportationMode>,
        replaceExistingRoutes: Boolean = true
    ) {
        logd("calculating enabled and selected routes")
        val currentTransportationModes = getCurrentWaypoints()

        // At least two waypoints are needed. Returning here leaves the current routes and running
        // jobs untouched.
        if (currentTransportationModes.size <= 1) {
            // there are not enough locations to search
            return
        }

        if (replaceExistingRoutes) {
            // Running calculations are cancelled before the state is cleared.
            cancelRouteCalculations()
            clearState()
        }

        // Records which waypoints this calculation was started for.
        currentlyCalculatedWaypoints = currentTransportationModes
        setLoadingStatesForTransportationModes(enabledModes)
        // The job is tracked so that cancelRouteCalculations can stop it on a later full reload.
        currentCalculationJobs += viewModelScope.launch {
            calculateRoutes(
                enabledModes,
                currentTransportationModes
            )
        }

        // Runs separately from the calculation job and does not wait for it to finish.
        viewModelScope.launchWithErrorHandling(
            { updateRouteResultItems() },
            { }
        )
    }

}
