/*
 * Predicate that is true only for PoiLoadingItem entries of a POI list.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.ui.poi.PoiLoadingItem

internal object LoadingItemPredicate : (PoiListItem) -> Boolean {
    override fun invoke(item: PoiListItem) = item is PoiLoadingItem
}
