/*
 * Pairs an id and type with the same non-null attributes used for creation.
 */
package at.talvenex.subappconnectedcar.backend.category.dto

data class CategoryPatchData(
    val id: String,
    val type: String,
    val attributes: CategoryPostDataAttributes
)
