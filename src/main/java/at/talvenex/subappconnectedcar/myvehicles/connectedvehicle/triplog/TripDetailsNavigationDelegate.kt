/*
 * Navigation delegate that builds the detail screen for one trip, giving it the ids of all
 * completed trips the presenter currently lists.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsFragment

import pepper.android.app.Fragment

/**
 * Show detail of triplog, inform about navigation
 */
class TripDetailsNavigationDelegate(private val abonnement: String, private val vehicleId: Int, private val presenter: TripLogViewPresenterImpl, private val trip: Trip) : NavigationControllerDelegate {

    override fun createNewFragment(fragmentTag: String): Fragment? {
        // Ids are collected in section order, then list order, and the status match is
        // case-sensitive, so "Complete" is skipped.
        val validTrips = arrayListOf<String>()
        for (section in presenter.mTripSections) {
            for (trip in section.trips) {
                if (trip.status.equals("complete", false)) {
                    validTrips.add(trip.id)
                }
            }
        }

        // This trip is the constructor's, not the loop variable, and need not appear in the
        // collected list.
        return TripDetailsFragment.newInstance(vehicleId, abonnement, trip.id, validTrips)
    }

    override fun onPrepareFragment(fragmentTag: String?, fragment: androidx.fragment.app.Fragment?) {
    }
}
