/*
 * Decides whether an old and a new route transportation item are the same entry by their kind, not
 * by full equality. The Int pair argument is not read.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationComparisonItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationModeItem

object RouteTransportationMatcher : (Pair<RouteTransportationItem, RouteTransportationItem>, Pair<Int, Int>) -> Boolean {

    override fun invoke(
        data: Pair<RouteTransportationItem, RouteTransportationItem>,
        pair: Pair<Int, Int>,
    ): Boolean {
        val oldTransportationItem = data.first
        val newTransportationItem = data.second
        // Two mode items match only when their modes are equal, and two comparison items always
        // match. A mixed pair or any other item type does not match.
        return if (oldTransportationItem is RouteTransportationModeItem && newTransportationItem is RouteTransportationModeItem)
            oldTransportationItem.mode == newTransportationItem.mode
        else
            oldTransportationItem is RouteTransportationComparisonItem && newTransportationItem is RouteTransportationComparisonItem
    }

}
