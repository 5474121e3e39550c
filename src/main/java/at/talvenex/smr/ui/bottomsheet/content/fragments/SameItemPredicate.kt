/*
 * Compares two bottom-sheet items with equals and ignores the index pair, unlike
 * SameItemIdPredicate, which compares only ids.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem

internal object SameItemPredicate :
    (Pair<BottomSheetItem, BottomSheetItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(
        data: Pair<BottomSheetItem, BottomSheetItem>,
        _indices: Pair<Int, Int>
    ): Boolean =
        data.first == data.second

}
