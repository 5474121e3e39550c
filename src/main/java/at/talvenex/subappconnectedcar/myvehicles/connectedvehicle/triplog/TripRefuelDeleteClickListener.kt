/*
 * Click handler on a trip's refuel control that deletes its refuel event through the trip engine
 * or else opens the fuel action sheet.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * Removes the refuel event of the clicked trip or shows the fuel action sheet
 */
class TripRefuelDeleteClickListener(private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val section: Int, private val item:Int) : View.OnClickListener {
    override fun onClick(btnView: View?) {
        if (clickedTrip.refuelEvent != null) {
            presenter.mAnalyticsHelper.trackEventTripLogDeleteRefuel()

            presenter.mCurrentVehicle?.connectedCar?.abonnementId?.let { abonnementId ->
                presenter.view?.setShowLoadingIndicator(true, false)
                TripEngineImpl.removeTripRefuelEvent(abonnementId, clickedTrip.id)
                // Since let is inline, this return exits onClick, skipping the action sheet.
                return
            }
        }
        // Also reached when a refuel event exists but the abonnement id is unknown.
        presenter.showFuelActionSheet(clickedTrip.id, 20.0, 20.0)
    }
}
