/*
 * Pairs a WeekDTO week-and-year key with its UncountableDiagramStatisticsDTO; either may be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.UncountableDiagramStatisticsDTO

data class WeeklyStatisticsDTO(
    val week: WeekDTO?,
    val statistics: UncountableDiagramStatisticsDTO?,
)
