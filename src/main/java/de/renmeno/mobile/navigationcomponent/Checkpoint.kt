/*
 * Records a route location with its elapsed time in seconds and its distance.
 */
package de.renmeno.mobile.navigationcomponent

import de.renmeno.mobile.mapcomponent.LatLon
import java.util.Date
import kotlin.math.roundToLong

/**
 * A checkpoint along a route
 */
data class Checkpoint(val location: LatLon, val time: Double, private val absoluteTimeStart: Date?, val distance: Double) {
    /**
     * Seconds become rounded milliseconds added to the start, e.g. 1.5 s gives start plus 1500 ms;
     * a null start gives null.
     */
    val absoluteTime: Date? = absoluteTimeStart?.let { Date(absoluteTimeStart.time + (time * 1000).roundToLong()) }

    override fun toString(): String {
        return "$location, ${time}s"
    }
}
