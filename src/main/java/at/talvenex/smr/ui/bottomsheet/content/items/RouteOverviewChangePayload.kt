/*
 * Carries the overview mode, the selection flag and the transport-mode flag for one route overview
 * item.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

data class RouteOverviewChangePayload(
    val overviewMode: RouteOverviewMode,
    val selected: Boolean,
    val showTransportMode: Boolean
)
