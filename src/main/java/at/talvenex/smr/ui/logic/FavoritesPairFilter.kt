/*
 * Predicate over category/request pairs that keeps only the favorites category and ignores the
 * request, which may be null.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest

internal object FavoritesPairFilter : (Pair<PoiCategory, PoiRequest?>) -> Boolean {
    override fun invoke(categoryRequest: Pair<PoiCategory, PoiRequest?>) =
        categoryRequest.first == PoiCategory.FAVORITES
}
