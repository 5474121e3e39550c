/*
 * Groups the statistics shown for one diagram category, each metric nullable; additive metrics use
 * SummableStatisticDTO, trip count uses CountStatisticsDTO, and speed and eco score use
 * StatisticDTO.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticDTO

data class UncountableDiagramStatisticsDTO (
    val tripCount: CountStatisticsDTO?,
    val distance: SummableStatisticDTO?,
    val duration: SummableStatisticDTO?,
    val speed: StatisticDTO?,
    val ecoScore: StatisticDTO?,
    val fuelConsumption: SummableStatisticDTO?,
    val emissions: SummableStatisticDTO?,
)
