/*
 * Applies a chosen route time. The mode is tracked when it is present, and then the view model
 * stores the time, checks locations, loads routes and clears favorite routes.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.util.tracking.RoutePlannerTracker

internal class TimeSelectionHandler(
    private val fragment: RoutePlanningBottomSheetFragment
) : (TimeSelectionData) -> Unit {
    override fun invoke(timeSelection: TimeSelectionData) {
        // A null mode skips tracking, but the time is still applied.
        timeSelection.mode?.let { mode ->
            RoutePlannerTracker.trackRouteTimeChange(mode)
        }

        fragment.viewModel.apply {
            setRouteTimeInfo(timeSelection)
            checkLocationsAndLoadRoutes()
            clearFavoriteRoutes()
        }
    }
}
