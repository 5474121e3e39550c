/*
 * Bundles the summary figures: speed and rpm use the averagable form with an overall average,
 * other measures use SummaryStatisticsDTO, and score nests the eco-score breakdown.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto

data class StatisticsSummaryDTO(
    val tripCount: SummaryStatisticsDTO?,
    val distance: SummaryStatisticsDTO?,
    val speed: AveragableSummaryStatisticsDTO?,
    val duration: SummaryStatisticsDTO?,
    val parkingTime: SummaryStatisticsDTO?,
    val rpm: AveragableSummaryStatisticsDTO?,
    val fuelConsumption: SummaryStatisticsDTO?,
    val emissions: SummaryStatisticsDTO?,
    val score: StatisticsEcoScoreDTO?,
)
