/*
 * Pairs a time-of-day slot with its countable diagram statistics; either may be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class DaytimeStatisticsDTO (

    val daytime: DaytimeDTO?,

    val statistics: CountableDiagramStatisticsDTO?

)
