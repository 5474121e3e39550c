/*
 * Returns true only when both route items are equal and sit at the same index, e.g. equal items at
 * (0, 0) give true, at (0, 1) false.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchButtonData

internal object ReverseRouteSameDataAndIndexCheck : (Pair<RouteSearchButtonData, RouteSearchButtonData>, Pair<Int, Int>) -> Boolean {

    @Suppress("KotlinConstantConditions")
    override fun invoke(
        data: Pair<RouteSearchButtonData, RouteSearchButtonData>,
        indices: Pair<Int, Int>,
    ): Boolean = data.first == data.second && indices.first == indices.second
}
