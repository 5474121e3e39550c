/*
 * Compares only the two route items' internalId values; the index pair is ignored, so differing
 * positions still give true for equal ids.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchButtonData

internal object ReverseRouteSameInternalIdCheck : (Pair<RouteSearchButtonData, RouteSearchButtonData>, Pair<Int, Int>) -> Boolean {

    @Suppress("KotlinConstantConditions")
    override fun invoke(
        data: Pair<RouteSearchButtonData, RouteSearchButtonData>,
        indices: Pair<Int, Int>,
    ): Boolean = data.first.internalId == data.second.internalId
}
