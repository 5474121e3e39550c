/*
 * Builds a list update payload from the new route item only and ignores the old item.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewChangePayload
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem

/**
 * Builds the change payload for updated route overview items.
 */
object RouteResultsPayloadFactory : (RouteItem, RouteItem) -> Any? {
    override fun invoke(oldItem: RouteItem, newItem: RouteItem): Any? {
        // Only a RouteOverviewItem yields a payload. Any other RouteItem type gives null. The
        // payload copies overviewMode, selected and showTransportMode from the new item.
        return newItem.takeIf { it is RouteOverviewItem }
            ?.let {
                (it as RouteOverviewItem).run {
                    RouteOverviewChangePayload(
                        overviewMode,
                        selected,
                        showTransportMode,
                    )
                }
            }
    }
}
