/*
 * Describes a route to draw on the map: its sections, stops, transport mode and whether it is
 * selected.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.transportation.TransportationMode

data class MapRoute(
    val internalId: String,
    val transportationMode: TransportationMode,
    val sections: List<MapRouteSection>,
    val stops: List<LocationWrapper>,
    val isSelected: Boolean
) {
    /**
     * Joins the waypoints of all sections in section order. Stops are not added. Points shared at
     * section joins are kept twice, and a route with no sections gives an empty list.
     */
    fun getWaypoints(): List<LocationWrapper> {
        val list = mutableListOf<LocationWrapper>()
        sections.forEach { section ->
            list.addAll(section.waypoints)
        }
        return list
    }
}
