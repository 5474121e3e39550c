/*
 * Pairs a category, held as tag, with a count for the summary's tag highlight.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.highlights

import at.talvenex.subappconnectedcar.backend.category.model.Category

import java.io.Serializable

data class StatisticsTagHighlight(
    val count: Long,
    val tag: Category
) : Serializable
