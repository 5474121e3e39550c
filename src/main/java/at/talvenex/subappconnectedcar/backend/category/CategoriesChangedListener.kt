/*
 * Callback that is told when the category list changes; the list may be null.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.model.Category

interface CategoriesChangedListener : CategoryEngineCallback {
    fun onCategoriesChanged(categories: List<Category>?)
}
