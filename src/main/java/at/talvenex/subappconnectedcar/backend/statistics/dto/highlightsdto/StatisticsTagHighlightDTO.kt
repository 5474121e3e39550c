/*
 * Holds one tag highlight: a nullable count paired with a nullable category response.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryGsonResponse

data class StatisticsTagHighlightDTO (
    val count: Long?,
    val tag: CategoryGsonResponse?
)
