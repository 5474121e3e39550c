/*
 * Links one category, used as a tag, to its statistics, with the same statistics type as the route
 * breakdown.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.category.model.Category
import java.io.Serializable

data class TagStatistics(
    val tag: Category,
    val statistics: UncountableDiagramStatistics
): Serializable
