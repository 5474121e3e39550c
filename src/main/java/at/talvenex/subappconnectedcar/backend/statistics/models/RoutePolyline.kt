/*
 * Holds a route's coordinate pairs and optional bounding box, both nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable

data class RoutePolyline(
    val points: List<Pair<Double, Double>>?,
    val routePolylineBounds: RoutePolylineBounds?,
) : Serializable
