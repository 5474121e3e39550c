/*
 * Click handler on a trip's driver control that either removes the driver through the trip engine
 * or opens the driver picker.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * Removes the driver of the clicked trip or lets the user pick one
 */
class TripDriverClickListener(private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val section: Int, private val item:Int) : View.OnClickListener {
    override fun onClick(btnView: View?) {
        if (clickedTrip.driverId != null && presenter.mCurrentVehicle?.connectedCar?.abonnementId != null) {
            presenter.mAnalyticsHelper.trackEventTripLogDeleteDriver()
            // The loading indicator is switched on before removal; this handler does not switch it
            // off.
            presenter.view?.setShowLoadingIndicator(true, false)

            TripEngineImpl.removeTripDriver(presenter.mCurrentVehicle?.connectedCar?.abonnementId!!, clickedTrip.id)
        } else {
            // Reached when no driver is set or the abonnement id is unknown.
            presenter.handleDriversUpdateAndShowBottomSheet(clickedTrip.id)
        }
    }
}
