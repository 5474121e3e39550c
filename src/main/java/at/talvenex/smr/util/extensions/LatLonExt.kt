package at.talvenex.smr.util.extensions

import de.renmeno.mobile.mapcomponent.LatLon
import kotlin.math.PI
import kotlin.math.cos

/**
 * Shifts a coordinate by xDist meters east and yDist meters north using a flat-earth approximation
 * on the WGS84 equatorial radius.
 */
fun LatLon.addDistance(xDist: Double, yDist: Double): LatLon {
    val earthRadius = 6378137.0 // WGS84 equatorial radius in meters
    val lat = this.lat
    val lon = this.lon
    val newLatitude = lat  + (yDist  / earthRadius) * (180.0 / PI)
    // Longitude degrees shrink with cos(latitude): at 60°, 111319.5 m east adds 2° instead of 1°.
    val newLongitude = lon + (xDist / earthRadius) * (180.0 / PI) / cos(lat * PI/180)
    return LatLon(newLatitude, newLongitude)
}
