/*
 * Raw route-geometries response: a count and a list of geometry strings, both of which may be
 * null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto

data class StatisticsRouteGeometriesDTO (
        val count: Long?,

        val routeGeometries: List<String>?
)
