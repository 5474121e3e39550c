/*
 * Pushes a new forecast time choice into the fragment's POI view model, then records a
 * forecast-time-change tracking event.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.util.tracking.TrafficTracker

internal class ForecastTimeChangeHandler(private val fragment: PoiSearchBottomSheetFragment<*>) :
    (TimeSelectionData) -> Unit {
    override fun invoke(timeSelection: TimeSelectionData) {
        fragment.poiViewModel.setTrafficTime(timeSelection, true)
        TrafficTracker.trackForeCastTimeChange()
    }
}
