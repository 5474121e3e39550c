/*
 * Treats two route search items as equal when their internalId values match, regardless of other
 * fields or indices.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchItem

import kotlin.Pair

private object RouteSearchInternalIdsEqual : (Pair<RouteSearchItem, RouteSearchItem>, Pair<Int, Int>) -> Boolean {
    override fun invoke(data: Pair<RouteSearchItem, RouteSearchItem>, indices: Pair<Int, Int>): Boolean =
        data.first.internalId == data.second.internalId
}
