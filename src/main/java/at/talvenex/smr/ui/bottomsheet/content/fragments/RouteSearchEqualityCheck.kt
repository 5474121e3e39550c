/*
 * Compares an old and a new route search item with equals. The Int pair argument is not read.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.route.RouteSearchItem

private object RouteSearchEqualityCheck :
    (Pair<RouteSearchItem, RouteSearchItem>, Pair<Int, Int>) -> Boolean {

    override fun invoke(
        data: Pair<RouteSearchItem, RouteSearchItem>,
        pair: Pair<Int, Int>,
    ): Boolean {
        return data.first == data.second
    }
}
