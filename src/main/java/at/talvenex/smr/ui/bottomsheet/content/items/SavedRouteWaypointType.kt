/*
 * Names the three positions a waypoint can hold in a saved route.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

enum class SavedRouteWaypointType {
    ORIGIN,
    INTERMEDIATE,
    DESTINATION
}
