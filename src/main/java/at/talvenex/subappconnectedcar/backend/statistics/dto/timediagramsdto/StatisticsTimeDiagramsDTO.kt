/*
 * Groups four nullable lists of per-day, per-week, per-month and per-year statistics entries.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

data class StatisticsTimeDiagramsDTO(
    val daily: List<DailyStatisticsDTO>?,
    val weekly: List<WeeklyStatisticsDTO>?,
    val monthly: List<MonthlyStatisticsDTO>?,
    val yearly: List<YearlyStatisticsDTO>?,
)
