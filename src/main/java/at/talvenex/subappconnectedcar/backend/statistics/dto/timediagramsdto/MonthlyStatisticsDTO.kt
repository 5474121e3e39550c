/*
 * Pairs a MonthDTO month-and-year key with its UncountableDiagramStatisticsDTO; either may be
 * null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.UncountableDiagramStatisticsDTO

data class MonthlyStatisticsDTO(
    val month: MonthDTO?,
    val statistics: UncountableDiagramStatisticsDTO?
)
