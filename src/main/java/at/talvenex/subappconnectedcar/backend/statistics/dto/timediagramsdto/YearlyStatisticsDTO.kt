/*
 * Pairs a nullable integer year with its UncountableDiagramStatisticsDTO, which may also be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.UncountableDiagramStatisticsDTO

data class YearlyStatisticsDTO(
    val year: Int?,
    val statistics: UncountableDiagramStatisticsDTO?
)
