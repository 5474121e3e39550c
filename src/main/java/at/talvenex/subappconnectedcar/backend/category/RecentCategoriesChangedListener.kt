/*
 * Told when the recently used categories change; the list may be null.
 */
package at.talvenex.subappconnectedcar.backend.category

import at.talvenex.subappconnectedcar.backend.category.model.Category

interface RecentCategoriesChangedListener : CategoryEngineCallback {
    fun onRecentCategoriesChanged(categories: List<Category>?)
}
