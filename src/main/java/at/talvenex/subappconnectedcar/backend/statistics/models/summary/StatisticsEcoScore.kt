/*
 * Groups five AveragableSummaryStatistics for idling, speeding, braking, acceleration and total
 * eco score, and none of them may be null, unlike most StatisticsSummary fields.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.summary

import java.io.Serializable

data class StatisticsEcoScore (val idlingScore : AveragableSummaryStatistics, val speedingScore : AveragableSummaryStatistics, val brakingScore : AveragableSummaryStatistics, val accelerationScore : AveragableSummaryStatistics,val totalEcoScore : AveragableSummaryStatistics)
    : Serializable
