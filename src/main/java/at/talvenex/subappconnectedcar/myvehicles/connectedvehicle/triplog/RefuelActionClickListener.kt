/*
 * Click handler on a trip-log refuel entry that opens the presenter's fuel action sheet for the
 * source trip.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * Edit or display refuel event
 */
class RefuelActionClickListener(private val refuelEvent: RefuelEvent, private val sourceTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val section: Int, private val item:Int) : View.OnClickListener {
    override fun onClick(bntView: View?) {
        // The sheet is prefilled with the event's current litres and total price.
        presenter.showFuelActionSheet(sourceTrip.id, refuelEvent.litres, refuelEvent.mPriceTotal)
    }
}
