/*
 * Click handler that toggles which trip is selected in the presenter, compared by trip id.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * Toggles the selection of the clicked trip
 */
class TripItemToggleClickListener(private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val sourceTrip: Trip, private val section: Int, private val item:Int) : View.OnClickListener {
    override fun onClick(btnView: View?) {
        // Clicking the already selected trip clears the selection; any other trip replaces it, and
        // nothing is redrawn here.
        if (presenter.mSelectedTrip?.id == clickedTrip.id) {
            presenter.mSelectedTrip = null
        } else {
            presenter.mSelectedTrip = clickedTrip
        }
    }
}
