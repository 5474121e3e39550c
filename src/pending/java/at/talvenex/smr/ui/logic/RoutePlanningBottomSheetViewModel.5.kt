package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationComparisonItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationModeItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.toMinutes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RoutePlanningBottomSheetViewModel : BaseLoginViewModel(), TrafficAlertSaveInterface {
    private var selectedMode: TransportationMode? = null

    internal lateinit var routeOptionsRepository: RouteOptionsRepository
    internal lateinit var routeManager: RouteManager

    internal lateinit var internalRouteSearchItems: List<RouteSearchButtonData>
        private set

    private lateinit var mutableRouteTimeInfo: MutableLiveData<TimeSelectionData>
    private lateinit var routeTimeInfo: LiveData<TimeSelectionData>

    private lateinit var mutableTransportationModeItems:
        MutableLiveData<List<RouteTransportationItem>>

    internal lateinit var mutableRouteResultItems:
        MutableLiveData<LoadableData<List<RouteItem>>>

    private lateinit var currentCalculationJobs: MutableList<Job>
    private lateinit var selectedRouteItems: MutableMap<TransportationMode, String>
    private lateinit var routeOverviewMode: RouteOverviewMode

    internal lateinit var currentRouteStates:
        Map<TransportationMode, LoadableData<out List<CalculatedRouteResult>>>
    private lateinit var generatedComparison:
        LoadableData<out List<CalculatedRouteResult>>

    private lateinit var publicTransportAlertMutableLiveData: MutableLiveData<Boolean>

    fun selectTransportationMode(mode: TransportationMode) {
        viewModelScope.launchWithErrorHandling(
            {
                val isSupportedMode = routeManager.supportedTransportationModes.contains(mode)
                // A mode that routeManager does not support is replaced by CAR, so every later
                // step works with a supported mode.
                val actualMode = when (isSupportedMode) {
                    true -> mode
                    false -> TransportationMode.CAR
                }

                // Selecting the mode that is already active only re-applies the favorite route. It
                // does not recalculate or rebuild the lists.
                if (getSelectedMode() == actualMode) {
                    selectFavoriteRoute()
                    return@launchWithErrorHandling
                }

                // More than two search items means at least one intermediate waypoint besides
                // start and destination. The alert is requested only for the
                // public-transport-based modes, and only if it has not been shown before.
                val hasMultipleWaypoints = internalRouteSearchItems.size > 2
                if (hasMultipleWaypoints &&
                    (actualMode == TransportationMode.PUBLIC_TRANSPORT ||
                     actualMode == TransportationMode.PARK_N_RIDE ||
                     actualMode == TransportationMode.BIKE_N_RIDE)) {
                    val publicTransportAlertShown = routeOptionsRepository.isPublicTransportAlertShown

                    publicTransportAlertMutableLiveData.value = !publicTransportAlertShown
                }

                // The time info is updated only when switching to or from PEDESTRIAN. If no time
                // info is set yet, the value stays null.
                if (getSelectedMode() == TransportationMode.PEDESTRIAN ||
                    actualMode == TransportationMode.PEDESTRIAN) {
                    mutableRouteTimeInfo.value = mutableRouteTimeInfo.value?.copy(transportationMode = actualMode)
                }

                // The new mode must be stored before adaptForSelectedMode runs, because that
                // method reads selectedMode.
                setSelectedMode(actualMode)
                publishWaypointsUpdate(false)
                adaptForSelectedMode(true)
                selectFavoriteRoute()
            },
            { }
        )
    }

    private fun mapToMinDurationLoadableData(
        original: LoadableData<out List<CalculatedRouteResult>>
    ): LoadableData<Long> {
        return when (original) {
            is Loaded -> {
                // The shortest duration is divided by 60 with integer division, so it truncates:
                // 3599 becomes 59 and 59 becomes 0. An empty route list has no minimum and is
                // reported as NotLoaded instead of a zero value.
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
     * triggerDataLoading matters only when the selected mode's state is NotLoaded. Without it, the
     * result shows Loading but no calculation is started.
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
            // The comparison entry is inserted at index 0 so it always comes before the per-mode
            // entries.
            transportationModeItemList.add(
                0,
                RouteTransportationComparisonItem(
                    TransportationMode.COMPARISON,
                    minimumLoadableData,
                    currentSelectedMode == TransportationMode.COMPARISON
                )
            )

            mutableTransportationModeItems.value = transportationModeItemList

            // Every comparison branch returns, so the per-mode lookup below is skipped for
            // COMPARISON.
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

            // If the selected mode has no entry in currentRouteStates, the lookup gives null and
            // the published result items are left unchanged.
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
                    mutableRouteResultItems.value = Loading()
                    when (triggerDataLoading) {
                        // The started job is kept in currentCalculationJobs alongside other
                        // running calculations.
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

    private fun selectRouteAndConvertToRouteOverview(
        mode: TransportationMode,
        calculatedRoutes: List<CalculatedRouteResult>
    ): List<RouteOverviewItem> {
        var selectedRouteId = selectedRouteItems[mode]

        // A copy is taken so that moving the selection to the front does not alter the caller's
        // list.
        val sortedRoutes = calculatedRoutes.toMutableList()

        // Fall back to the first route when there is no valid selection for this mode
        if (selectedRouteId == null ||
                calculatedRoutes.none { it.id == selectedRouteId }) {
            // With an empty route list there is no fallback id. The stored selection is left as it
            // was, and no route is moved to the front.
            calculatedRoutes.firstOrNull()?.id?.let {
                selectedRouteItems[mode] = it
                selectedRouteId = it
            }
            selectFavoriteRoute()
        }
        // The selected route is shown first
        val selection = sortedRoutes.firstOrNull { it.id == selectedRouteId }
        selection?.let {
            sortedRoutes.remove(selection)
            sortedRoutes.add(0, selection)
        }

        // The transportation mode is shown on each item only in the comparison view, where routes
        // of different modes are listed together.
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
        // Other modes give null rather than false; the else branch below handles them.
        val hasPublicTransportParameters =
            when (item.transportationMode) {
                TransportationMode.PUBLIC_TRANSPORT -> true
                TransportationMode.PARK_N_RIDE -> true
                TransportationMode.BIKE_N_RIDE -> true
                else -> null
            }
        return when (hasPublicTransportParameters) {
            true -> {
                // A missing transitions count is passed on as 0.
                PublicTransportRouteOverviewItem(
                    selected = selected,
                    transportationMode = item.transportationMode,
                    routeOverviewMode = routeOverviewMode,
                    sections = item.sections,
                    stops = item.stops,
                    duration = item.duration.toMinutes(),
                    distance = item.distance,
                    delay = item.delay.toMinutes(),
                    isCancelled = item.isCancelled,
                    additionalInfo = item.additionalInfo,
                    labels = item.labels,
                    qualifier = item.qualifier,
                    showTransportationMode = showTransportationMode,
                    departure = item.departure,
                    arrival = item.arrival,
                    countries = item.countries,
                    operationMessages = item.operationMessages,
                    reconstructionContext = item.reconstructionContext,
                    departureDelayInM = item.departureDelayInM,
                    arrivalDelayInM = item.arrivalDelayInM,
                    transitions = item.transitions ?: 0,
                    fare = item.fare,
                    id = item.id,
                    deeplinks = item.deeplinks
                )
            }
            else -> {
                // When no time info is set, the route time mode defaults to DEPARTURE.
                GenericRouteOverviewItem(
                    selected = selected,
                    transportationMode = item.transportationMode,
                    routeOverviewMode = routeOverviewMode,
                    sections = item.sections,
                    stops = item.stops,
                    duration = item.duration.toMinutes(),
                    distance = item.distance,
                    delay = item.delay.toMinutes(),
                    isCancelled = item.isCancelled,
                    additionalInfo = item.additionalInfo,
                    labels = item.labels,
                    qualifier = item.qualifier,
                    showTransportationMode = showTransportationMode,
                    departure = item.departure,
                    arrival = item.arrival,
                    countries = item.countries,
                    countryInfo = item.countryInfo,
                    operationMessages = item.operationMessages,
                    routeTimeMode = routeTimeInfo.value?.mode ?: RouteTimeMode.DEPARTURE,
                    id = item.id,
                    ecoRouteSaving = item.ecoRouteSaving,
                    metrics = item.metrics
                )
            }
        }
    }

    fun setSelectedRouteItem(route: RouteOverviewItem) =
        setSelectedRouteId(route.internalId)

    fun setSelectedRouteId(id: String) {
        // Choosing a route collapses the overview to SMALL before the items are rebuilt, so the
        // rebuilt items use SMALL.
        routeOverviewMode = RouteOverviewMode.SMALL
        // If no mode is selected, the id is not stored anywhere.
        selectedMode?.let {
            selectedRouteItems[it] = id
        }

        // Called without triggerDataLoading, so choosing a route never starts a new calculation.
        adaptForSelectedMode()
        selectFavoriteRoute()
        loadTrafficForSelectedRoute()
    }

    fun getSelectedRouteId(): String? = selectedMode?.let { selectedRouteItems[it] }

    fun getSelectedRoute(): RouteItem? {
        // Returns null when there is no result data, or when the selected id is not among the
        // current items.
        val currentRouteResultItems = mutableRouteResultItems.value?.data ?: return null
        val selectedRouteId = selectedMode?.let { selectedRouteItems[it] }
        return currentRouteResultItems.firstOrNull { it.internalId == selectedRouteId }
    }

    fun setRouteOverviewMode(mode: RouteOverviewMode) {
        // Setting the same mode again does nothing and republishes nothing.
        if (routeOverviewMode == mode) {
            return
        }

        routeOverviewMode = mode
        // The mode is stored even when there is no data yet, so items built later use it.
        val routeList = mutableRouteResultItems.value?.data ?: return
        val newRouteList = routeList.map {
            when (it) {
                is RouteOverviewItem -> it.inOverviewMode(mode)
                else -> it
            }
        }
        // Only overview items change their mode; other items are passed through as they are, and
        // the list is republished as Loaded.
        mutableRouteResultItems.value = Loaded(newRouteList)
    }

    fun getRouteOverviewMode(): RouteOverviewMode = routeOverviewMode
}
