/*
 * Holds a category's name, color and icon name, each possibly null.
 */
package at.talvenex.subappconnectedcar.backend.category.dto

data class CategoryAttributesGsonResponse(
    val name: String?,
    val color: String?,
    val icon_name: String?
)
