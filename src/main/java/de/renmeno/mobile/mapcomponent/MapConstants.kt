/*
 * Zoom and degree limits; the zoom limits shift Mapbox's 0.0 and 25.5 up by one.
 */
package de.renmeno.mobile.mapcomponent

object MapConstants {
    val MINIMUM_ZOOM = MapboxUtil.toZoom(0.0)
    val MAXIMUM_ZOOM = MapboxUtil.toZoom(25.5)
    val MIN_LONGITUDE = -180.0
    val MAX_LONGITUDE = 180.0
    val MIN_LATITUDE = -90.0
    val MAX_LATITUDE = 90.0
}
