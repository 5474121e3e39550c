/*
 * Pairs a day, held as a nullable String, with its UncountableDiagramStatisticsDTO, which may also
 * be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.timediagramsdto

import at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto.UncountableDiagramStatisticsDTO

data class DailyStatisticsDTO(
    val day: String?,
    val statistics: UncountableDiagramStatisticsDTO?
)
