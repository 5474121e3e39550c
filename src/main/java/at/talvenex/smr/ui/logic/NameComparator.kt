/*
 * Sorts POI list items by name, ascending.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.ui.poi.PoiListViewData

private class NameComparator : Comparator<PoiListItem?> {
    override fun compare(left: PoiListItem?, right: PoiListItem?): Int {
        // Both items must be non-null PoiListViewData, or the cast throws.
        return compareValues(
            (left as PoiListViewData).name,
            (right as PoiListViewData).name,
        )
    }
}
