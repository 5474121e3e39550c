/*
 * Pairs a route with a count; as a data class, two instances with equal values compare equal.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.highlights

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.Route

import java.io.Serializable

data class StatisticsRouteHighlight(
    val count: Long,
    val route: Route
) : Serializable
