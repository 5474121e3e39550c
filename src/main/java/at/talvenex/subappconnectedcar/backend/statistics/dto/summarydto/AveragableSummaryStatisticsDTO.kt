/*
 * Holds an overall average plus a statistic set per trip, day, week, month and year.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto

data class AveragableSummaryStatisticsDTO(
    val average: Double?,
    val trips: StatisticDTO?,
    val days: StatisticDTO?,
    val weeks: StatisticDTO?,
    val months: StatisticDTO?,
    val years: StatisticDTO?
)
