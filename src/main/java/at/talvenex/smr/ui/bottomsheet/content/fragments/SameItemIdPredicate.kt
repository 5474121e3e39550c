/*
 * Reports whether two bottom-sheet items stand for the same entry. The result is true only when
 * both are POI items, or both are POI groups, with the same non-null id. Indices are ignored, and
 * mixed types or a null first id give false.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.poi.PoiGroupListViewData
import at.talvenex.smr.ui.poi.PoiListViewData

internal object SameItemIdPredicate :
    (Pair<BottomSheetItem, BottomSheetItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(
        data: Pair<BottomSheetItem, BottomSheetItem>,
        _indices: Pair<Int, Int>
    ): Boolean =
        (data.first as? PoiListViewData)?.id != null &&
                (data.first as? PoiListViewData)?.id == (data.second as? PoiListViewData)?.id
                ||
                (data.first as? PoiGroupListViewData)?.id != null &&
                (data.first as? PoiGroupListViewData)?.id == (data.second as? PoiGroupListViewData)?.id

}
