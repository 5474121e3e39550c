package de.renmeno.mobile.mapcomponent

import java.util.Locale

/**
 * A pair of WGS84 longitude and latitude values.
 * When used with <code>de.renmeno.mobile.mapcomponent</code>, longitude and latitude are given in degrees.
 *
 * @property lat The WGS84 latitude in degrees, i.e. a value in the range (-90.0 .. 90.0)
 * @property lon The WGS84 longitude in degrees, i.e. a value in the range (-180.0 .. 180.0)
 */
data class LatLon(val lat: Double, val lon: Double) {

    fun distance(from: LatLon): Double {
        return CoordUtil.distanceOfPointsInMeter(this, from)
    }

    override fun toString(): String {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, e.g.
        // "LatLon(48.133596, 11.529020)".
        return String.format(Locale.ENGLISH,"LatLon(%.6f, %.6f)", lat, lon)
    }
}
