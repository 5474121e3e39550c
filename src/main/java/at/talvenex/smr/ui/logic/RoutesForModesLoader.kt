/*
 * Requests a route calculation for each enabled transportation mode, using the same waypoints.
 * Only for the currently selected mode are the route results first set to a loading state. That
 * state is a plain Loading while any current-location search item has no location yet. Otherwise
 * it is a Loading that carries the known locations.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.logger.logd

import kotlinx.coroutines.CoroutineScope

class RoutesForModesLoader(
    private val enabledModes: Set<TransportationMode>,
    private val model: RoutePlanningBottomSheetViewModel,
    private val waypoints: List<Waypoint>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // An empty set calculates nothing and leaves the route results unchanged.
        for (mode in enabledModes) {

            if (mode == model.selectedMode) {
                // Check if some items are still loading ("My Location").
                // If so, display basic loading screen.
                if (model.internalRouteSearchItems.any {
                        it.searchItem is CurrentLocationData &&
                            (
                                it.searchItem as CurrentLocationData
                                ).location == null
                    }
                ) {
                    // display basic loading screen
                    model.mutableRouteResultItems
                        .value =
                        Loading()
                } else {
                    // Rows with no search item or no location are dropped; for example, three rows
                    // with one empty give a Loading with two locations.
                    val locations =
                        model.internalRouteSearchItems
                            .mapNotNull { it.searchItem?.location }
                    model.mutableRouteResultItems
                        .value =
                        Loading(
                            locations
                        )
                }
            }

            logd("fetching routes for $mode")

            // Runs for every enabled mode, selected or not.
            model.calculateRoute(mode, waypoints)
        }
    }
}
