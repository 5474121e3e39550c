/*
 * Holds state for a waypoint detail sheet: one selected item exposed through LiveData, and a
 * private list of stops that callers replace as a whole, read back or count.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import androidx.lifecycle.MutableLiveData

import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.route.RouteSearchButtonData

class WaypointDetailBottomSheetViewModel(private val app: Application) : BaseViewModel() {

    private val routeSearchItems = mutableListOf<RouteSearchButtonData>()
    private val mutableRouteSearchItem = MutableLiveData<RouteSearchButtonData>()
    val waypoint: MutableLiveData<RouteSearchButtonData> = mutableRouteSearchItem

    fun getNumberOfStops(): Int = routeSearchItems.size

    fun setWaypoint(item: RouteSearchButtonData) {
        mutableRouteSearchItem.value = item
    }

    fun getWaypoints(): List<RouteSearchButtonData> = routeSearchItems
    /**
     * Clearing first means each call replaces the stops rather than appending; getWaypoints
     * returns this same internal list.
     */
    fun setWaypoints(items: List<RouteSearchButtonData>) {
        routeSearchItems.clear()
        routeSearchItems.addAll(items)
    }

}
