/*
 * Manages user categories: remote create, fetch, update and delete, local reads through
 * getCategory and getCategories, and registration of result callbacks. Callers register a
 * CategoryEngineCallback subtype to receive results.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPatchData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.category.model.Category

interface CategoryEngine {
    fun fetchCategories(requestId: String?)
    fun createCategory(categoryPostData: CategoryPostData)
    fun updateCategory(id: String, categoryPatchData: CategoryPatchData)
    fun deleteCategory(id: String)

    fun addRecentCategory(id: String)
    /**
     * Accepts a null id, and the result is nullable.
     */
    fun getCategory(id: String?): Category?
    fun getCategories(): List<Category>?
    val hasFetchedCategoriesAtLeastOnce: Boolean

    fun register(categoryEngineCallback: CategoryEngineCallback)
    fun unregister(categoryEngineCallback: CategoryEngineCallback)
}
