/*
 * Holds minimum and maximum latitude and longitude, used as RoutePolyline's bounds.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable

data class RoutePolylineBounds(
    val latMax: Double,
    val latMin: Double,
    val lonMax: Double,
    val lonMin: Double,
) : Serializable
