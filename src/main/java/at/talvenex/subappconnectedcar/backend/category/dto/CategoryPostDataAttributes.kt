/*
 * Requires non-null name, color and icon name, with a companion holding one fixed type constant.
 */
package at.talvenex.subappconnectedcar.backend.category.dto

data class CategoryPostDataAttributes(
    val name: String,
    val color: String,
    val icon_name: String
) {
    companion object{
        const val CATEGORY_TYPE = "Tag"
    }
}
