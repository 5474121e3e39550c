package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLoadingItem
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.errors.wrapToInternalException
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.min

class RoutePlanningBottomSheetViewModel(
    private val app: Application,
    private val routeManager: RouteManager,
    private val routeOptionsRepository: RouteOptionsRepository
) : BaseLoginViewModel(), TrafficAlertSaveInterface {
    private var selectedMode: TransportationMode? = null
    private val calculatedRoutesMutex = Mutex()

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
            // With no enabled modes, selectedMode stays null.
            selectedMode = modes.firstOrNull()
        }
        return modes
    }

    /**
     * Items without a search item or a location are skipped, so there can be fewer waypoints than
     * items.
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
     * Callers get a copy of the list.
     */
    fun getCurrentlyCalculatedWaypoints(): List<Waypoint> =
        currentlyCalculatedWaypoints.toMutableList()

    private suspend fun calculateRoute(mode: TransportationMode, waypoints: List<Waypoint>) {
        logd("calculate route called for $mode")
        // Without a value for the mode items, no calculation runs.
        transportationModeItems.value?.toMutableList()?.also { itemList ->
            wrapToInternalException(
                {
                    calculateRouteSteps(
                        itemList,
                        mode,
                        this@RoutePlanningBottomSheetViewModel,
                        waypoints
                    )
                },
                {
                    it.log()
                    viewModelScope.launch { reportRouteCalculationError(mode, it) }
                }
            )
        }
    }

    fun loadNextPublicRoutes(hint: ScrollInformation) {
        currentCalculationJobs.add(
            viewModelScope.launchWithErrorHandling({
                // The connections value is emptied while loading and set again once the new page
                // has been merged.
                mutableConnectionsLiveData.value = Optional(null)
                val earlier = hint.earlierConnections != null

                // Earlier connections are loaded at the top of the list, later ones at the end
                mutableRouteResultItems.value?.data?.also { list ->
                    val workingList = list.toMutableList()
                    val indexToAdd = if (earlier) {
                        // Earlier connections go after the first entry, or at index 0 when the
                        // list is empty; a list of 5 gets the loading item at index 1, so add()
                        // never goes out of bounds.
                        min(1, list.size)
                    } else {
                        list.size
                    }
                    workingList.add(indexToAdd, RouteLoadingItem())
                    mutableRouteResultItems.value = Loaded(workingList)
                }

                val calculatedConnections =
                    routeManager.calculateNextPublicTransportRoutes(getCurrentWaypoints(), hint)

                // Only the direction just loaded is replaced; if no connections data exists yet,
                // it stays null.
                internalConnectionsData = if (earlier) {
                    internalConnectionsData?.copy(earlierConnections = calculatedConnections.connections?.earlierConnections)
                } else {
                    internalConnectionsData?.copy(laterConnections = calculatedConnections.connections?.laterConnections)
                }

                // Drops any route whose id already appears in any mode's current state, so paging
                // cannot add duplicates.
                addRoutesToTransportationMode(
                    TransportationMode.PUBLIC_TRANSPORT,
                    calculatedConnections.calculatedRouteResults.filter { calculated -> currentRouteStates.values.flatMap { it.data ?: emptyList() }.none { calculated.id == it.id } },
                    earlier
                )

                mutableConnectionsLiveData.value = Optional(internalConnectionsData)
            }, { e ->
                loadNextPublicRoutesError(hint, e)
            })
        )
    }

    private fun cancelRouteCalculations() {
        currentCalculationJobs.forEach {
            it.cancel()
        }
        // Clearing after cancelling keeps already cancelled jobs from being cancelled again.
        currentCalculationJobs.clear()
    }

    private suspend fun clearState() {
        // The reset runs under the same mutex that guards the calculated routes, so it cannot
        // interleave with another locked update.
        calculatedRoutesMutex.withLock {
            selectedRouteItems.clear()
            selectableFavoriteRouteItems.clear()
            val transportationModes = routeManager.getTransportationModes().first()
            val newRouteStates = currentRouteStates.toMutableMap()
            transportationModes.forEach { currentTransportationMode ->
                newRouteStates[currentTransportationMode.mode] = NotLoaded
            }
            // The map is replaced, not mutated, and modes missing from the repository keep their
            // old state.
            currentRouteStates = newRouteStates
        }
    }

    fun getPublicTransportAlertLiveData(): MutableLiveData<Boolean> = publicTransportAlertLiveData

    fun publicTransportAlertShown() {
        routeOptionsRepository.publicTransportAlertShown()
        publicTransportAlertMutableLiveData.value = false
    }
}
