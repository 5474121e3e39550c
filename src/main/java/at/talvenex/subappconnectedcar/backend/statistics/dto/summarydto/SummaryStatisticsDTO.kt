/*
 * Pairs a nullable total with nullable StatisticDTO values for trips, days, weeks, months and
 * years.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto

data class SummaryStatisticsDTO(
    val total: Double?,
    val trips: StatisticDTO?,
    val days: StatisticDTO?,
    val weeks: StatisticDTO?,
    val months: StatisticDTO?,
    val years: StatisticDTO?,
)
