/*
 * Pairs a route of zones with statistics; both are nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class RouteStatisticsDTO (
    val route: RouteDTO?,
    val statistics: UncountableDiagramStatisticsDTO?
)
