/*
 * Attaches countable trip statistics to one time-of-day window.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class DaytimeStatistics(
    val daytime : Daytime,
    val statistics : CountableDiagramStatistics
) : Serializable
