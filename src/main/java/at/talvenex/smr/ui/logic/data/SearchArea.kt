/*
 * Models the area a search covers and converts each kind into GeographicSelections. Empty gives
 * all-null selections, a bounding box converts through a shared extension, a corridor fills only
 * the corridor slot, and a radius fills only the circle slot. Boxes and radii can also be
 * expressed as a center point with an integer radius.
 */
package at.talvenex.smr.ui.logic.data

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.GeographicCenterSelection
import at.talvenex.smr.net.api.GeographicCorridorSelection
import at.talvenex.smr.net.api.GeographicSelections
import at.talvenex.smr.util.extensions.toGeographicSelections

import de.renmeno.mobile.mapcomponent.Bbox

sealed class SearchArea {

    abstract fun toGeographicSelections(): GeographicSelections

    object Empty : SearchArea() {
        override fun toGeographicSelections(): GeographicSelections {
            return GeographicSelections(null, null, null)
        }
    }

    data class BoundingBox(val bbox: Bbox) : SearchArea() {
        override fun toGeographicSelections() = bbox.toGeographicSelections()

        /**
         * Approximates the box by a circle around its midpoint that reaches the north-east corner;
         * for example, latitudes 48 and 47 with longitudes 17 and 16 give the center 47.5, 16.5.
         * The radius is that distance truncated to Int.
         */
        fun toRadiusSelections(): GeographicCenterSelection {
            val location = LocationWrapper(
                (bbox.latNorth + bbox.latSouth) / 2.0,
                (bbox.lonEast + bbox.lonWest) / 2.0,
            )
            val distance = location.distance(LocationWrapper(bbox.latNorth, bbox.lonEast))
            return GeographicCenterSelection(
                centerLongitude = location.lon,
                centerLatitude = location.lat,
                radius = distance.toInt(),
            )
        }
    }

    data class Corridor(val polyline: WktLocations, val radius: Double) : SearchArea() {
        override fun toGeographicSelections(): GeographicSelections {
            val corridorSelection = GeographicCorridorSelection(polyline = polyline, radius = radius)
            return GeographicSelections(corridor = corridorSelection)
        }
    }

    data class Radius(val center: LocationWrapper, val radius: Int) : SearchArea() {
        fun toRadiusSelections(): GeographicCenterSelection {
            return GeographicCenterSelection(
                centerLongitude = center.lon,
                centerLatitude = center.lat,
                radius = radius,
            )
        }

        override fun toGeographicSelections() = GeographicSelections(circle = toRadiusSelections())
    }
}
