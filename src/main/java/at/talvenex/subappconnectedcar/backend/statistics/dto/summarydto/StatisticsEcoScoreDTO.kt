/*
 * Groups eco-score measures for idling, speeding, braking, acceleration and a total, each an
 * averagable summary or null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto

data class StatisticsEcoScoreDTO (
    val idlingScore: AveragableSummaryStatisticsDTO?,
    val speedingScore: AveragableSummaryStatisticsDTO?,
    val brakingScore: AveragableSummaryStatisticsDTO?,
    val accelerationScore: AveragableSummaryStatisticsDTO?,
    val totalEcoScore: AveragableSummaryStatisticsDTO?
)
