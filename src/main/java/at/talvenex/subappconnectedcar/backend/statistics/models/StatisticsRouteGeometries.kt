/*
 * Pairs a count with a list of route geometry strings.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable

data class StatisticsRouteGeometries(
    val count: Long,
    val routeGeometries: List<String>,
) : Serializable
