/*
 * Pairs a category, used as a tag, with statistics; both fields are nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse

data class TagStatisticsDTO (
    val tag: CategoryGsonResponse?,
    val statistics: UncountableDiagramStatisticsDTO?
)
