/*
 * Callbacks for map taps, long presses, location marker, POI, waypoint and route clicks. Every
 * default returns false and does nothing else, except the POI click, which first reports the POI's
 * category to RoutePlannerTracker. Implementers override only the events they handle.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.util.tracking.RoutePlannerTracker

interface MapClickHandler {

    fun handleMapClick(location: LocationWrapper): Boolean {
        return false
    }

    fun handleMapLongPress(location: LocationWrapper): Boolean {
        return false
    }

    fun handleLocationMarkerClick(): Boolean {
        return false
    }

    fun handlePoiClick(poi: PoiMapMarkerItem): Boolean {
        RoutePlannerTracker.trackPoiClick(poi.markerData.category)
        return false
    }

    fun handleWaypointClick(item: WaypointMapMarkerItem): Boolean {
        return false
    }

    fun handleRouteClick(route: MapRoute, section: MapRouteSection): Boolean {
        return false
    }
}
