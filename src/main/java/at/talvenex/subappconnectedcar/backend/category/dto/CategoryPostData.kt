/*
 * Bundles a type string with non-null category attributes, carrying no id, unlike the patch data.
 */
package at.talvenex.subappconnectedcar.backend.category.dto

data class CategoryPostData(
    val type: String,
    val attributes: CategoryPostDataAttributes
)
