/*
 * Orders public transport items by their distance, smallest distance first.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.PublicTransportItem

internal class DistanceComparator<T> : Comparator<PublicTransportItem> {
    override fun compare(a: PublicTransportItem, b: PublicTransportItem): Int =
        compareValues(a.distance, b.distance)
}
