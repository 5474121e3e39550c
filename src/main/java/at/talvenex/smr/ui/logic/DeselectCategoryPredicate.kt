/*
 * Matches a category–request pair when its category equals the held one; the request half is
 * ignored.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest

class DeselectCategoryPredicate(private val poiCategory: PoiCategory) : (Pair<PoiCategory, PoiRequest>) -> Boolean {
    override fun invoke(categoryRequest: Pair<PoiCategory, PoiRequest>) = categoryRequest.first == poiCategory
}
