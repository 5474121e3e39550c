/*
 * Counts two route search items as equal only when the items are equal under == and their two
 * indices also match.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchItem

import kotlin.Pair

private object RouteSearchItemsAndIndicesEqual : (Pair<RouteSearchItem, RouteSearchItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(data: Pair<RouteSearchItem, RouteSearchItem>, indices: Pair<Int, Int>): Boolean =
        data.first == data.second && indices.first == indices.second
}
