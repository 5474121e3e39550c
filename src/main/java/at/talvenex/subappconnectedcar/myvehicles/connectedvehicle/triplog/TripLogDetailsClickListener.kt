/*
 * Click handler for a trip's details button that records an analytics event and then asks the
 * presenter to open the details of the trip it was built with.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

internal class TripLogDetailsClickListener(
        private val t: Trip,
        private val presenter: TripLogViewPresenterImpl,
        private val view: View,
        private val section: Int,
        private val item: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        presenter.mAnalyticsHelper.trackEventTripLogDetailsButton()
        presenter.navigateToTripDetails(t)
    }
}
