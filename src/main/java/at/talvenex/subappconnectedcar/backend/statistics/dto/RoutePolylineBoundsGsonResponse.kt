/*
 * Gson target for a route's bounding box; its snake_case property names serve as the JSON keys.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto

data class RoutePolylineBoundsGsonResponse(
        val lat_max: Double,
        val lat_min: Double,
        val lon_max: Double,
        val lon_min: Double)
