/*
 * Compares two route items with == and ignores their indices, so items at different positions can
 * still count as equal.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem

import kotlin.Pair

private object RouteItemsDataEqual : (Pair<RouteItem, RouteItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(data: Pair<RouteItem, RouteItem>, indices: Pair<Int, Int>): Boolean =
        data.first == data.second
}
