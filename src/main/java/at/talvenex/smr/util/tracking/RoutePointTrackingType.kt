/*
 * Route point names that RoutePlannerTracker methods take as parameter keys.
 */
package at.talvenex.smr.util.tracking

object RoutePointTrackingType {
    const val STARTING_POINT = "starting_point"
    const val MIDDLE_POINT = "middle_point"
    const val DESTINATION = "destination"
}
