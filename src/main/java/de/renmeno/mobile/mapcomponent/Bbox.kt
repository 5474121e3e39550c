package de.renmeno.mobile.mapcomponent

import java.util.Locale

///////////////////////////////////////////////////////////////////////////////
// Helper classes
///////////////////////////////////////////////////////////////////////////////

// Bounding box
data class Bbox(val latNorth: Double,
                val lonWest: Double,
                val latSouth: Double,
                val lonEast: Double) {

    /**
     * Checks if a bounding box includes a coordinate
     * @param lat lat of the coordinate
     * @param lon lon of the coordinate
     */
    fun includes(lat: Double, lon: Double): Boolean {
        // North and west edges are inclusive, south and east exclusive, so adjacent boxes never
        // both claim a shared edge. A box whose west lies east of its east (antimeridian) contains
        // nothing.
        return !lat.isNaN() && lat <= latNorth && lat > latSouth && !lon.isNaN() && lon >= lonWest && lon < lonEast
    }

    /**
     * Checks if a bounding box includes a coordinate
     * @param latLon lat-lon of the coordinate
     */
    fun includes(latLon: LatLon) = includes(latLon.lat, latLon.lon)

    /**
     * Checks if a bounding box includes another one
     * @param otherBbox Other bounding box to be checked
     */
    fun includes(otherBbox: Bbox): Boolean {
        // Only the north-west and south-east corners are tested. Because the south and east edges
        // are exclusive, a box never includes itself or any box that shares its south or east
        // edge.
        return includes(otherBbox.latNorth, otherBbox.lonWest) && includes(otherBbox.latSouth, otherBbox.lonEast)
    }

    /**
     * Calculates the dimensions of a bounding box at a specific zoom level
     * @param zoom Zoom level
     */
    fun sizeInDp(zoom: Double) =
        Dimension(CoordUtil.distanceOfLonsInDp(lonWest, lonEast, zoom), CoordUtil.distanceOfLatsInDp(latNorth, latSouth, zoom))

    /**
     * Locale.ENGLISH keeps the decimal point a dot on every device locale.
     */
    override fun toString(): String {
        return String.format(Locale.ENGLISH, "Bbox(%.6f, %.6f, %.6f, %.6f)", latNorth, lonWest, latSouth, lonEast)
    }
}
