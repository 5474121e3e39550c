/*
 * Bundles the list of action sheet items and the loadable route list into one Pair, unchanged, so
 * both values can be passed on together as a single result.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.errors.LoadableData

import kotlin.Pair

private object ActionSheetAndRoutesPair :
    (List<ActionSheetActionItem>, LoadableData<List<RouteItem>>) -> Pair<List<ActionSheetActionItem>, LoadableData<List<RouteItem>>> {

    override fun invoke(
        actionSheetItems: List<ActionSheetActionItem>,
        routes: LoadableData<List<RouteItem>>
    ): Pair<List<ActionSheetActionItem>, LoadableData<List<RouteItem>>> =
        Pair(actionSheetItems, routes)
}
