/*
 * Orders multi-partner POIs by the first price in the first fuel price entry, lowest first.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem

private class FavoritePriceComparator : Comparator<MultiPartnerPoiItem> {
    override fun compare(left: MultiPartnerPoiItem, right: MultiPartnerPoiItem): Int {
        val leftPrice =
            left.partnerSpecificAttributes?.fuel?.prices?.firstOrNull()?.prices?.firstOrNull()?.price
        val rightPrice =
            right.partnerSpecificAttributes?.fuel?.prices?.firstOrNull()?.prices?.firstOrNull()?.price
        // compareValues puts a null price, from any missing link in the chain, before every
        // non-null price.
        return compareValues(leftPrice, rightPrice)
    }
}
