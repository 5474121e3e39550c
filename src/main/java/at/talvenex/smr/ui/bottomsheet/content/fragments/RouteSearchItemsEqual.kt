/*
 * Compares two route search items with == alone; the index pair passed in is ignored.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchItem

import kotlin.Pair

private object RouteSearchItemsEqual : (Pair<RouteSearchItem, RouteSearchItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(data: Pair<RouteSearchItem, RouteSearchItem>, indices: Pair<Int, Int>): Boolean =
        data.first == data.second
}
