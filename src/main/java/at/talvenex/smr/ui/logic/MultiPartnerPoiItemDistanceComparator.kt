/*
 * Orders items by ascending distance using compareValues; if distance is nullable, nulls sort
 * before any value.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem

class MultiPartnerPoiItemDistanceComparator : Comparator<MultiPartnerPoiItem> {
    override fun compare(first: MultiPartnerPoiItem, second: MultiPartnerPoiItem): Int {
        return compareValues(first.distance, second.distance)
    }
}
