/*
 * Describes one category: id, nested attributes and creation and update dates, all nullable.
 */
package at.talvenex.subappconnectedcar.backend.category.dto

import java.util.Date

data class CategoryGsonResponse(
    val id: String?,
    val attributes: CategoryAttributesGsonResponse?,
    val updatedAt: Date?,
    val createdAt: Date?
)
