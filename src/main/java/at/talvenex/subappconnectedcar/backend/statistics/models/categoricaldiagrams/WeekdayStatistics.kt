/*
 * Pairs one weekday with countable statistics, whereas the route and tag breakdowns use the
 * uncountable kind.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class WeekdayStatistics(
    val weekday: Weekday,
    val statistics: CountableDiagramStatistics
): Serializable
