/*
 * Bundles the routes calculated for one transportation mode with optional scroll information for
 * their connections.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.util.extensions.toMinutes

data class RouteResult(
    val mode: TransportationMode,
    val calculatedRouteResults: List<CalculatedRouteResult>,
    val connections: ScrollInformation?,
) {
    /**
     * Takes the shortest duration among the calculated results and converts it with toMinutes, or
     * returns null when there are no results.
     */
    fun getFastestDurationInM(): Long? = calculatedRouteResults.map { it.duration }.minOrNull()?.toMinutes()
}
