/*
 * Gson target for one route polyline: points as nested lists of Doubles, and bounds read straight
 * into RoutePolylineBounds; both fields may be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto

import at.talvenex.subappconnectedcar.backend.statistics.models.RoutePolylineBounds

data class RoutePolylineGsonResponse(
        val points: List<List<Double>>?,
        val rect_bounds: RoutePolylineBounds?
)
