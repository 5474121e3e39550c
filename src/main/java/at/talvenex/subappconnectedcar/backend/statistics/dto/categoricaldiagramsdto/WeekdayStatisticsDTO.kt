/*
 * Pairs a weekday with its countable diagram statistics, both nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class WeekdayStatisticsDTO (
    val weekday: WeekdayDTO?,
    val statistics: CountableDiagramStatisticsDTO?
)
