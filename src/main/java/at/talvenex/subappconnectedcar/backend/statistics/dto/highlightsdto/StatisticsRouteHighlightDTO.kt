/*
 * Pairs a route with a nullable count for the most-common-route highlight.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.RouteDTO

data class StatisticsRouteHighlightDTO(
    val count: Long?,
    val route: RouteDTO?
)
