/*
 * Groups per-category diagram figures: trip count, distance, duration, fuel consumption and
 * emissions use the summable type, while speed and eco score use the plain statistic type.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.summarydto.StatisticDTO

data class CountableDiagramStatisticsDTO (

    val tripCount: SummableStatisticDTO?,

    val distance: SummableStatisticDTO?,

    val duration: SummableStatisticDTO?,

    val speed: StatisticDTO?,

    val ecoScore: StatisticDTO?,

    val fuelConsumption: SummableStatisticDTO?,

    val emissions: SummableStatisticDTO?

)
