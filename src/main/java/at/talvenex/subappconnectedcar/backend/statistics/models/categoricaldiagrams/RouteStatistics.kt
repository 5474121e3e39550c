/*
 * Pairs one route with its diagram statistics; both fields must be serializable for Java
 * serialization to succeed.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class RouteStatistics(
    val route: Route,
    val statistics: UncountableDiagramStatistics
): Serializable
