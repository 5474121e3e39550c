/*
 * Holds the editable list of route waypoints while the user fills, adds, removes, swaps or
 * reverses stops, and exposes it as LiveData. setData seeds the working list from the sheet's
 * data; each list-changing method edits internalRouteSearchItems and then calls
 * publishWaypointsUpdate, which passes the list through fixAllTypesAndFlags and publishes the
 * result wrapped in Loaded. confirmRouteDetails writes the list back into the route-planning sheet
 * through BottomSheetManager, and goToSearchOnMap opens a select-on-map sheet that returns to the
 * intermediate-stop sheet.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.fixAllTypesAndFlags
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.map.MapUtil

import kotlin.math.min

class IntermediateStopBottomSheetViewModel(
    val app: Application,
    authenticationRepository: AuthenticationRepository,
    private val bottomSheetManager: BottomSheetManager,
) : BaseLoginViewModel(authenticationRepository) {
    private val mutableRouteSearchItems: MutableLiveData<LoadableData<List<RouteSearchItem>>> =
        MutableLiveData()
    val routeSearchItems: LiveData<LoadableData<List<RouteSearchItem>>> = mutableRouteSearchItems

    /**
     * Working list of waypoints, start and end included; remove, exchange and publish replace it
     * with a new list, so no reference to it should be held across calls.
     */
    private var internalRouteSearchItems = mutableListOf<RouteSearchButtonData>()
    /**
     * Read in publishWaypointsUpdate; a null mode counts as not supporting intermediate stops.
     */
    var selectedMode: TransportationMode? = null

    val numberOfStops
        get() = internalRouteSearchItems.size

    // Users who are not logged in may plan at most 7 stops
    val reachedMaxNotLoggedInStops
        get() = !isUserLoggedIn() && numberOfStops >= 7

    /**
     * Replaces both the mode and the list; null destinations leave the list empty.
     */
    fun setData(data: IntermediateStopBottomSheetData) {
        selectedMode = data.transportMode
        internalRouteSearchItems.clear()
        data.destinations?.let {
            internalRouteSearchItems.addAll(it)
        }
        publishWaypointsUpdate()
    }

    /**
     * The index must already exist in the list. When a CURRENT_POSITION slot receives a search
     * result or defined location, its type is rederived from its position; a CurrentLocationData
     * result turns the slot into CURRENT_POSITION. Any other result only replaces searchItem.
     */
    fun setRouteSearchItem(index: Int, searchResult: LocationData?) {
        internalRouteSearchItems[index] =
            internalRouteSearchItems[index].copy(searchItem = searchResult)

        val item = internalRouteSearchItems[index]
        if ((searchResult is SearchResultLocationData || searchResult is DefinedLocation) &&
            item.destinationType == DestinationType.CURRENT_POSITION
        ) {
            // With three waypoints, index 0 becomes START, index 2 becomes END and index 1 becomes
            // INTERMEDIATE_STOP; a single-item list matches the first branch.
            when (index) {
                0 -> internalRouteSearchItems[index] = item.copy(
                    destinationType = DestinationType.START,
                )

                internalRouteSearchItems.size - 1 -> internalRouteSearchItems[index] =
                    item.copy(
                        destinationType = DestinationType.END,
                    )

                in 1 until internalRouteSearchItems.size -> internalRouteSearchItems[index] =
                    item.copy(
                        destinationType = DestinationType.INTERMEDIATE_STOP,
                    )

            }

            internalRouteSearchItems[index] =
                internalRouteSearchItems[index].copy(id = index)
        } else if (searchResult is CurrentLocationData) {
            internalRouteSearchItems[index] = item.copy(
                id = index,
                destinationType = DestinationType.CURRENT_POSITION
            )
        }
        publishWaypointsUpdate()
    }

    fun addRouteSearchItem(index: Int, searchResult: LocationData?) {
        // The index is clamped so that the new stop goes before the current last waypoint. For
        // example, with 3 items and index 5, toIndex is 2, and the old end moves to index 3.
        val toIndex = min(index, internalRouteSearchItems.size - 1)
        internalRouteSearchItems.add(
            toIndex,
            RouteSearchButtonData(
                id = toIndex,
                destinationType = DestinationType.INTERMEDIATE_STOP,
                modifyType = RouteModifyType.ADD,
                searchItem = searchResult,
                numberOfStops = internalRouteSearchItems.size + 1,
            )
        )
        publishWaypointsUpdate()
    }

    fun removeRouteSearchItem(data: RouteSearchButtonData) {
        // Removes the first item equal to data; ids are then renumbered so each matches its new
        // position.
        internalRouteSearchItems.remove(data)
        internalRouteSearchItems =
            internalRouteSearchItems.mapIndexed { index, item -> item.copy(id = index) }
                .toMutableList()
        publishWaypointsUpdate()
    }

    fun switchRouteSearchItems() {
        // Reversing swaps start and end; fixAllTypesAndFlags then runs on the reversed order in
        // publishWaypointsUpdate.
        internalRouteSearchItems.reverse()
        publishWaypointsUpdate()
    }

    private fun publishWaypointsUpdate() {
        internalRouteSearchItems = internalRouteSearchItems
            .fixAllTypesAndFlags(isIntermediateStopPossible = selectedMode?.supportsIntermediateStops == true)
            .toMutableList()
        mutableRouteSearchItems.value = Loaded(internalRouteSearchItems)
    }

    /**
     * Swaps two waypoints found by internalId; each moved item takes the id of the slot it lands
     * in.
     */
    fun exchangeRouteSearchItem(firstId: String, secondId: String) {
        val items =
            internalRouteSearchItems.toMutableList()
        val indexFrom = internalRouteSearchItems.indexOfFirst { it.internalId == firstId }
        val indexTo = internalRouteSearchItems.indexOfFirst { it.internalId == secondId }

        // Both reads come from the unchanged internal list, so the second assignment still sees
        // the original item at indexFrom.
        items[indexFrom] = internalRouteSearchItems[indexTo].copy(id = indexFrom)
        items[indexTo] = internalRouteSearchItems[indexFrom].copy(id = indexTo)

        internalRouteSearchItems = items
        publishWaypointsUpdate()
    }

    fun confirmRouteDetails() {
        // The lambda sets destinations only on an entry whose data is RoutePlanningBottomSheetData
        // and returns any other entry as is.
        bottomSheetManager.popStackTo("route-planning") {
            (it.data as? RoutePlanningBottomSheetData)?.let { rpData ->
                it.copy(
                    data = rpData.copy(
                        destinations = internalRouteSearchItems,
                    )
                )
            } ?: it
        }
    }

    /**
     * Centers the map on the bounding box of every waypoint that has a location; if no box can be
     * built, the method returns without opening a sheet.
     */
    fun goToSearchOnMap(index: Int) {
        val location =
            MapUtil.getBboxContainingCoordinates(internalRouteSearchItems.mapNotNull {
                it.searchItem?.location?.toLatLon()
            })?.toGeographicSelectionsCenter()?.let {
                LongPressLocationData(
                    location = it,
                )
            } ?: return

        // SelectOnMap mode names "intermediate-stop" as the sheet to return to and carries the
        // waypoint at index, which must be valid.
        bottomSheetManager.addToStack(
            SearchResultBottomSheetData(
                searchResult = location,
                showSearchHereOnMapMove = false,
                mode = ResultBottomSheetData.SearchResultMode.SelectOnMap(
                    returnToBottomSheetId = "intermediate-stop",
                ),
                routeSearchButtonData = internalRouteSearchItems[index]
            )
        )
    }
}
