/*
 * Click handler for a trip row that clears the presenter's selection and tracks a collapse when
 * this trip was selected, then updates the row's selected state and the map.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

internal class TripLogItemClickListener(
        private val t: Trip,
        private val presenter: TripLogViewPresenterImpl,
        private val view: View,
        private val section: Int,
        private val item: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (presenter.mSelectedTrip?.id == t.id) {
            presenter.mSelectedTrip = null
            presenter.mAnalyticsHelper.trackPageTripLogCollapseListItem()
        }
        v.isSelected = presenter.mSelectedTrip?.id == t.id

        // Section and item locate this row in the sectioned adapter, so only this row is rebound.
        presenter.mAdapter?.notifyItemChanged(section, item)

        presenter.updateMapView()
    }
}
