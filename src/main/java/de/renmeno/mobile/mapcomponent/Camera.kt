/*
 * Holds a map camera position, with heading and tilt defaulting to 0.0; toString uses English
 * locale and two decimals.
 */
package de.renmeno.mobile.mapcomponent

import java.util.Locale

// Camera position
data class Camera(val center: LatLon, val zoom: Double, val heading: Double = 0.0, val tilt: Double = 0.0) {
    override fun toString(): String {
        return String.format(Locale.ENGLISH, "Camera(center: %s, zoom: %.2f, heading: %.2f, tilt: %.2f)", center, zoom, heading, tilt)
    }
}
