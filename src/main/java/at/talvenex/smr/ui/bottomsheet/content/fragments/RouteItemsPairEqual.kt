/*
 * Reports whether the two route items in the pair are equal under ==; the index pair plays no
 * part.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem

import kotlin.Pair

private object RouteItemsPairEqual : (Pair<RouteItem, RouteItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(
        data: Pair<RouteItem, RouteItem>,
        indices: Pair<Int, Int>
    ): Boolean = data.first == data.second
}
