/*
 * Treats two route transportation items as having the same contents when they are equal by equals.
 * The Int pair argument is not read.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem

object RouteTransportationEqualityCheck : (Pair<RouteTransportationItem, RouteTransportationItem>, Pair<Int, Int>) -> Boolean {

    override fun invoke(
        data: Pair<RouteTransportationItem, RouteTransportationItem>,
        pair: Pair<Int, Int>,
    ): Boolean {
        return data.first == data.second
    }

}
