/*
 * Top-level summary built from SummaryStatistics, AveragableSummaryStatistics and
 * StatisticsEcoScore, where only tripCount is non-null, so readers must null-check every other
 * field; speed and rpm carry an average, while tripCount and five others carry a total.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.summary

import java.io.Serializable

data class StatisticsSummary (val tripCount : SummaryStatistics, val distance : SummaryStatistics?, val speed : AveragableSummaryStatistics?, val duration: SummaryStatistics?, val parkingTime : SummaryStatistics?, val rpm : AveragableSummaryStatistics?, val fuelConsumption : SummaryStatistics?, val emissions : SummaryStatistics?,  val score: StatisticsEcoScore?)
    : Serializable
