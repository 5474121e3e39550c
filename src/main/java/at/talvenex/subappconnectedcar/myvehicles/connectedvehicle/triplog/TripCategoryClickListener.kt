/*
 * Click handler on a trip's category control that either clears the existing category or opens the
 * category picker, both through the shared presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * Removes the category of the clicked trip or lets the user pick one
 */
class TripCategoryClickListener(private val tripCategory: Category?, private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val section: Int, private val item:Int) : View.OnClickListener {
    override fun onClick(btnView: View?) {
        // Clearing needs both an assigned category and a known abonnement id; if either is
        // missing, the click opens the picker instead.
        if (tripCategory != null && presenter.mCurrentVehicle?.connectedCar?.abonnementId != null) {
            presenter.mAnalyticsHelper.trackEventTripLogDeleteCategory()
            presenter.removeCategoryFromTrip(presenter.mCurrentVehicle?.connectedCar?.abonnementId!!, clickedTrip.id)
        } else {
            presenter.handleCategoriesUpdateAndShowBottomSheet(clickedTrip.id)
        }
    }
}
