package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.usecase.GetGPXExportUseCase
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningState
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.collapse
import at.talvenex.smr.util.extensions.fixAllTypesAndFlags
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.toInternalException
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.launch

class RoutePlanningBottomSheetViewModel @Inject constructor(
    internal val app: Application,
    private val bottomSheetManager: BottomSheetManager,
    internal val routeManager: RouteManager,
    private val transportationRepository: TransportationRepository,
    private val getGpxExportUseCase: GetGPXExportUseCase
) : BaseLoginViewModel(), TrafficAlertSaveInterface {
    internal lateinit var internalRouteSearchItems: MutableList<RouteSearchButtonData>
    private lateinit var mutableRouteSearchItems: MutableLiveData<LoadableData<List<RouteSearchItem>>>
    private var autoCollapseRouteSearch: Boolean = false
    private var mutableCollapsed: Boolean = false
    private var selectedMode: TransportationMode? = null
    private lateinit var routeTimeInfo: LiveData<TimeSelectionData>
    internal lateinit var currentRouteStates: Map<TransportationMode, LoadableData<List<CalculatedRouteResult>>>

    internal lateinit var lastUsedRouteOptions: MutableMap<TransportationMode, RouteOptions>

    // connection data not loading state
    internal var internalConnectionsData: ScrollInformation? = null

    companion object {
        private const val AUTO_COLLAPSE_COUNT = 3
    }

    fun setRouteItems(items: List<RouteSearchButtonData>, reloadRoutes: Boolean) {
        internalRouteSearchItems.clear()
        internalRouteSearchItems.addAll(items)
        // Replacing the whole list turns auto-collapse back on.
        autoCollapseRouteSearch = true
        publishWaypointsUpdate(reloadRoutes)
    }

    private fun publishWaypointsUpdate(reloadRoutes: Boolean = true) {
        // With no selected mode, intermediate stops are treated as unsupported. The result is a
        // new list, replacing the reference.
        internalRouteSearchItems = internalRouteSearchItems.fixAllTypesAndFlags(supportsIntermediateStops = selectedMode?.supportsIntermediateStops ?: false)
            .toMutableList()

        // Collapses only with auto-collapse on and at least 4 items, which is more than
        // AUTO_COLLAPSE_COUNT.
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
        // Renumbers the remaining items so each index field matches its position again.
        internalRouteSearchItems = internalRouteSearchItems.mapIndexed { index, item -> item.copy(index = index) }.toMutableList()
        publishWaypointsUpdate()
    }

    fun addRouteSearchItem(index: Int, searchResult: LocationData?) {
        // Clamped to the last position so a new stop is never placed after the end destination.
        // Example: with 3 items and index 5, it is inserted at 2. Needs a non-empty list, since an
        // empty one gives index -1.
        val addIndex = min(index, internalRouteSearchItems.size - 1)

        // The arguments are evaluated before the insert, so size + 1 is the item count after
        // insertion.
        internalRouteSearchItems.add(addIndex, RouteSearchButtonData(
            index = addIndex,
            destinationType = DestinationType.INTERMEDIATE_STOP,
            modifyType = RouteModifyType.ADD,
            locationData = searchResult,
            count = internalRouteSearchItems.size + 1
        ))

        // reload routes if a new result location is present
        publishWaypointsUpdate(searchResult != null)
    }

    fun setRouteSearchItem(index: Int, searchResult: LocationData?) {
        internalRouteSearchItems[index] = internalRouteSearchItems[index].copy(locationData = searchResult)
        val current = internalRouteSearchItems[index]

        // if location switches from current location the destination needs to be changed too
        if ((searchResult is SearchResultLocationData || searchResult is DefinedLocation) &&
            current.destinationType == DestinationType.CURRENT_POSITION) {
            // Index 0 is checked before the last index, so a single-item list becomes START rather
            // than END.
            internalRouteSearchItems[index] = (when {
                index == 0 -> current.copy(destinationType = DestinationType.START)
                index == internalRouteSearchItems.size - 1 -> current.copy(destinationType = DestinationType.END)
                index >= 1 && index < internalRouteSearchItems.size -> current.copy(destinationType = DestinationType.INTERMEDIATE_STOP)
                else -> current
            }).copy(index = index)
        } else if (searchResult is CurrentLocationData) {
            // A current-location result marks the item CURRENT_POSITION wherever it sits in the
            // list.
            internalRouteSearchItems[index] = current.copy(index = index, destinationType = DestinationType.CURRENT_POSITION)
        }

        autoCollapseRouteSearch = true
        publishWaypointsUpdate()
    }

    fun exchangeRouteSearchItem(firstId: String, secondId: String) {
        val result = internalRouteSearchItems.toMutableList()
        val firstIndex = internalRouteSearchItems.indexOfFirst { it.internalId == firstId }
        val secondIndex = internalRouteSearchItems.indexOfFirst { it.internalId == secondId }
        // Both sides read from the unmodified list, so neither write sees the other's result. Both
        // ids must be present, because a missing one gives index -1.
        result[firstIndex] = internalRouteSearchItems[secondIndex].copy(index = firstIndex)
        result[secondIndex] = internalRouteSearchItems[firstIndex].copy(index = secondIndex)
        internalRouteSearchItems = result
        publishWaypointsUpdate()
    }

    fun switchRouteSearchItems() {
        internalRouteSearchItems.reverse()
        publishWaypointsUpdate()
    }

    private val mutableRouteExported = MutableLiveData<String>()

    fun exportRoute() {
        viewModelScope.launch {
            // Without a selected route nothing is exported.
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
        // Skips republishing when the flag does not change. Routes are never reloaded here.
        if (autoCollapseRouteSearch == value) return
        autoCollapseRouteSearch = value
        publishWaypointsUpdate(false)
    }

    fun onCollapsedSearchItemClicked() {
        // Once the stop limit is reached, the stops are shown in a separate sheet instead of
        // expanding the list in place.
        if (reachedMaxInStops) {
            bottomSheetManager.addToStack(IntermediateStopBottomSheetData(selectedMode, getCurrentRouteSearchItems()))
        } else {
            setRouteSearchAutoCollapse(false)
        }
    }

    /**
     * Returns a copy so callers cannot change the internal list.
     */
    fun getCurrentRouteSearchItems(): List<RouteSearchButtonData> = internalRouteSearchItems.toMutableList()

    fun getCurrentState(): RoutePlanningState? {
        val info = routeTimeInfo.value
        val routes = currentRouteStates.mapValues { it.value.data }
        // Stays null until a time selection exists.
        return if (info != null) RoutePlanningState(info, routes, internalConnectionsData, lastUsedRouteOptions.toMap()) else null
    }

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
            // Fuel values are recomputed from the current settings. Modes with no route data
            // become NotLoaded.
            updateFuelCostAndConsumption(it.key, it.value)?.let { updated -> Loaded(updated) } ?: NotLoaded
        }
        setCurrentRouteStates(routes)
    }

    internal fun updateFuelCostAndConsumption(mode: TransportationMode, routes: List<CalculatedRouteResult>?): List<CalculatedRouteResult>? {
        // A mode with no fuel costs, or a route without metrics, leaves that route unchanged.
        val costs = transportationRepository.transportationSettings.value.modes.find { it.mode == mode }?.fuelCosts
        return routes?.map {
            if (it.metrics != null && costs != null) {
                // Example: 250000 m gives 250 km; at 6 per 100 km that is 15 litres, and at 1.8
                // per litre a cost of 27.
                val distanceInKm = it.metrics.drivingDistance / 1000
                val fuelConsumption = costs.consumptionPer100 * distanceInKm / 100
                val fuelCost = costs.pricePerLiter * fuelConsumption
                it.copy(additionalInfo = it.additionalInfo.copy(fuelCost = fuelCost, fuelConsumption = fuelConsumption))
            } else {
                it
            }
        }
    }

    private lateinit var mutableFavoriteRoute: MutableLiveData<FavoriteRoute?>
    internal lateinit var selectableFavoriteRouteItems: MutableMap<SavedRouteViewData, FavoriteRoute>

    fun checkSelectableFavoriteRoute(favoriteRoute: FavoriteRoute?) {
        if (favoriteRoute != null) {
            viewModelScope.launchWithErrorHandling({
                checkSelectableFavoriteRouteAction(favoriteRoute)
            }, ::checkSelectableRouteErrorHandler)
        }
    }

    fun removeRoute() {
        // With no favorite route or no gis2Id there is nothing to delete.
        val gis2Id = mutableFavoriteRoute.value?.gis2Id ?: return

        viewModelScope.launch {
            // Local state is cleared before the delete request is made.
            mutableFavoriteRoute.value = null
            // filter builds a separate map first, so removing keys from
            // selectableFavoriteRouteItems inside forEach does not change the map being iterated.
            selectableFavoriteRouteItems.filter { it.value.gis2Id == gis2Id }.forEach {
                selectableFavoriteRouteItems.remove(it.key)
            }

            routeManager.deleteFavoriteRoute(gis2Id)
        }
    }

    fun clearFavoriteRoutes() {
        mutableFavoriteRoute.value = null
        selectableFavoriteRouteItems.clear()
    }

}
