package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

/**
 * Expands or collapses the clicked trip and loads its missing details
 */
class TripItemExpandClickListener(private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val sourceTrip: Trip, private val section: Int, private val item:Int) : View.OnClickListener {
    /**
     * Trips with any other status ignore the click entirely.
     */
    override fun onClick(bntView: View?) {
        // only show details for unfinished or completed trips
        if (clickedTrip.status.equals("complete", false) ||
                clickedTrip.status.equals("unfinished", false)) {
            if (presenter.mSelectedTrip?.id == clickedTrip.id) {
                presenter.mSelectedTrip = null
                presenter.mAnalyticsHelper.trackPageTripLogCollapseListItem()
            } else {
                presenter.mSelectedTrip = clickedTrip
                presenter.mAnalyticsHelper.trackPageTripLogExpandListItem()
            }

            // always update selection
            bntView!!.isSelected = presenter.mSelectedTrip?.id == clickedTrip.id

            // Only this row is refreshed, not the whole list.
            presenter.mAdapter?.notifyItemChanged(section, item)

            // fetch trip events/trip dtcs if trip is expanded for first time and does not have events yet
            // only for normal screens
            if (!SmartConnectUtils.isSmallScreenDevice(presenter.mApplicationContext)) {
                if (clickedTrip.events == null) {
                    presenter.updateMapView()

                    // Without an abonnement id nothing is fetched, but the map is still updated.
                    presenter.mCurrentVehicle?.connectedCar?.abonnementId?.let { abonnementId ->
                        TripEngineImpl.fetchTripEvents(abonnementId, clickedTrip.id)
                    }
                } else {
                    presenter.updateMapView()
                }

                if (clickedTrip.dtcs == null) {
                    presenter.updateMapView()
                    presenter.mCurrentVehicle?.connectedCar?.abonnementId?.let { abonnementId ->
                        TripEngineImpl.fetchTripDtcs(abonnementId, clickedTrip.id)
                    }
                } else {
                    presenter.updateMapView()
                }
            }

            // fetch refuel event of the source trip if it is not loaded yet
            val refuelEventId = sourceTrip.refuelEventId
            // The refuel event belongs to the source trip, not the clicked one, and is fetched
            // only while it is not yet loaded.
            if (refuelEventId != null
                    && sourceTrip.refuelEvent == null) {
                presenter.mCurrentVehicle?.connectedCar?.abonnementId?.let { abonnementId ->
                    val id = refuelEventId.toInt()
                    TripEngineImpl.fetchRefuelEvent(abonnementId, sourceTrip.id, id)
                }
            }
        }
    }
}
