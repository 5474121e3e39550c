/*
 * Pairs a waypoint's role in a saved route with an optional address.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

data class SavedRouteWaypoint(
    val type: SavedRouteWaypointType,
    val address: String?,
)
