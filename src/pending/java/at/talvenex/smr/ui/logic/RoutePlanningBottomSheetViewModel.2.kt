package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.resetSecondAndNano
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.ZonedDateTime

class RoutePlanningBottomSheetViewModel(
    private val bottomSheetManager: BottomSheetManager,
    private val locationManager: LocationManager
) : BaseLoginViewModel(), TrafficAlertSaveInterface {

    private var selectedMode: TransportationMode? = null

    private var internalRouteSearchItems: List<RouteSearchButtonData> = emptyList()

    private val mutableRouteTimeInfo = MutableLiveData<TimeSelectionData>()

    private val calculatedRoutesMutex = Mutex()

    // Mutate this only after grabbing a lock on calculatedRoutesMutex
    private var currentRouteStates: Map<TransportationMode, LoadableData<List<CalculatedRouteResult>>> = emptyMap()
        set(value) {
            // The field is assigned first so that adaptForSelectedMode sees the new states.
            field = value
            // Any mode still loading keeps the whole comparison loading, so it never shows a
            // partial ranking.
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
            adaptForSelectedMode()
        }

    private var generatedComparison: LoadableData<List<CalculatedRouteResult>> = Loading()

    private val _favoriteRoute = MutableLiveData<FavoriteRoute>()
    val favoriteRoute: LiveData<FavoriteRoute> = _favoriteRoute

    val moreOptions: LiveData<List<ActionSheetActionItem>> = MutableLiveData()

    val trafficPoiMapMarkers: LiveData<LoadableData<List<PoiMapMarkerItem>>> = MutableLiveData()

    val shareLink: StateFlow<String> = MutableStateFlow("")
    val routeExported: LiveData<String> = MutableLiveData()

    private val _areRouteSettingsChanged = MutableLiveData(false)
    val areRouteSettingsChanged: LiveData<Boolean> = _areRouteSettingsChanged

    private val allLocationsDefined: Boolean
        get() = internalRouteSearchItems.all {
            // A current-location entry counts as defined even without coordinates.
            it.searchItem?.location != null || it.searchItem is CurrentLocationData
        }

    fun goBack() {
        selectedMode?.let { reloadSharedPrefsRouteOptions(it) }
        bottomSheetManager.popStackTo("poi")
    }

    private suspend fun setRoutesForTransportationMode(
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
                    // Needs at least one stop in each route, or index 1 is out of bounds.
                    stops.addAll(1, intermediateWaypoints.map { it.coordinate })
                    result.copy(stops = stops)
                }
            }
            // A copy is reassigned instead of mutated in place so that the setter runs and the
            // comparison is rebuilt.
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
            // An index of 0 prepends the routes and list.size appends them. A mode with no data
            // starts from an empty list.
            list.addAll(if (addInFront) 0 else list.size, routes)
            states[mode] = Loaded(list)
            currentRouteStates = states
        }
    }

    private suspend fun setLoadingStatesForTransportationModes(modes: Set<TransportationMode>) {
        calculatedRoutesMutex.withLock {
            val states = currentRouteStates.toMutableMap()
            for (mode in modes) {
                states[mode] = Loading()
            }
            currentRouteStates = states
        }
    }

    private suspend fun setFailedStateForTransportationMode(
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
        viewModelScope.launch {
            // When no location is available, the callback is never invoked.
            locationManager.getCurrentLocation()?.let { callback(it) }
        }
    }

    fun resetRouteTimeInfo() {
        // Keeps the previous time mode, which is null if none was set.
        mutableRouteTimeInfo.value = TimeSelectionData(
            mutableRouteTimeInfo.value?.mode,
            ZonedDateTime.now(),
            selectedMode
        )
    }

    fun setRouteTimeInfo(time: TimeSelectionData) {
        // Compared to the minute, so a time within the current minute is kept. Earlier times fall
        // back to now.
        if (!ZonedDateTime.now().resetSecondAndNano().isAfter(time.time.resetSecondAndNano())) {
            mutableRouteTimeInfo.value = TimeSelectionData(time.mode, time.time, selectedMode)
        } else {
            resetRouteTimeInfo()
        }
    }
}
