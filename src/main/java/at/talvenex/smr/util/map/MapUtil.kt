package at.talvenex.smr.util.map

import at.talvenex.smr.util.extensions.addDistance
import at.talvenex.smr.util.logger.logv

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon

object MapUtil {

    fun getBboxContainingCoordinates(
        coordinates: List<LatLon>,
        center: LatLon? = null
    ): Bbox? {
        // NaN coordinates are dropped. If none remain, every extreme is null and the function
        // returns null.
        val validCoordinates = coordinates.filter { !it.lat.isNaN() && !it.lon.isNaN() }
        val latitudes = validCoordinates.map { it.lat }
        val longitudes = validCoordinates.map { it.lon }

        val maxLat = latitudes.maxOrNull()
        val minLat = latitudes.minOrNull()
        val maxLon = longitudes.maxOrNull()
        val minLon = longitudes.minOrNull()

        if (maxLat == null || minLat == null || maxLon == null || minLon == null) {
            return null
        }

        val spanLon = maxLon - minLon

        // latitude does not wrap, so north is always the largest latitude
        val (latUp, latLow) = maxLat to minLat
        // A longitude span of 180 or more is read as crossing the antimeridian. For example, -170
        // and 170 give minLongitude 170 and maxLongitude -170.
        val (lonLeft, lonRight) = if (spanLon >= 180.0) maxLon to minLon else minLon to maxLon
        var bbox =
            Bbox(latNorth = latUp, lonWest = lonLeft, latSouth = latLow, lonEast = lonRight)
        // With a valid center, the nearer edge on each axis moves to the center offset by the
        // farther edge's distance in the opposite direction, which widens the box around center.
        // For example, with center latitude 48 and edges at 49 and 47.5, latSouth moves to
        // about 47.
        if (center != null && !center.lat.isNaN() && !center.lon.isNaN()) {
            val latMaxDistance = center.distance(LatLon(latUp, center.lon))
            val latMinDistance = center.distance(LatLon(latLow, center.lon))

            bbox = if (latMaxDistance > latMinDistance) {
                val limitPosition = center.addDistance(0.0, -latMaxDistance)
                bbox.copy(latSouth = limitPosition.lat)
            } else {
                val limitPosition = center.addDistance(0.0, latMinDistance)
                bbox.copy(latNorth = limitPosition.lat)
            }
            val lonLeftDistance = center.distance(LatLon(center.lat, lonLeft))
            val lonRightDistance = center.distance(LatLon(center.lat, lonRight))
            bbox = if (lonRightDistance > lonLeftDistance) {
                val limitPosition = center.addDistance(-lonRightDistance, 0.0)
                bbox.copy(lonWest = limitPosition.lon)
            } else {
                val limitPosition = center.addDistance(lonLeftDistance, 0.0)
                bbox.copy(lonEast = limitPosition.lon)
            }
        }
        logv("established bounding box: ${bbox.latNorth}, ${bbox.lonWest}, ${bbox.latSouth}, ${bbox.lonEast}")
        return bbox
    }


}
