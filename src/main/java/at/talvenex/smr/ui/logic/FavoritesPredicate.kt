/*
 * Matches a category and request pair only when the category is FAVORITES, ignoring the request.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest

private object FavoritesPredicate : (Pair<PoiCategory, PoiRequest>) -> Boolean {
    override fun invoke(categoryRequest: Pair<PoiCategory, PoiRequest>): Boolean {
        return categoryRequest.first == PoiCategory.FAVORITES
    }
}
