/*
 * Ends a trip deletion on the trip details screen through the presenter held by the listener: both
 * outcomes dismiss the loading dialog, then success pops the back stack while failure shows an
 * error message.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.trip.DeleteTripCallback
import retrofit.RetrofitError

internal class DeleteTripCallbackImpl(val listener: TripDetailsViewPresenterImpl.DeleteTripListener) : DeleteTripCallback {

    override fun onDeleteTripSuccess(abonnementId: String, tripId: String) {
        //dismiss loading dialog
        listener.presenter.dismissLoadingDialog("TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG")
        //go back
        listener.presenter.navigationController.popBackstack()
    }

    override fun onDeleteTripFailure(abonnementId: String, tripId: String, error: RetrofitError?) {
        //dismiss loading dialog
        listener.presenter.dismissLoadingDialog("TRIP_DETAILS_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG")

        //load error
        var errorMessage = error?.localizedMessage
        // A null error, or one without a localized message, falls back to the generic
        // unknown-error text, so the message passed to showMessage is never null.
        if (errorMessage == null) {
            errorMessage = listener.presenter.applicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        //show errorMessage
        listener.presenter.view?.showMessage(errorMessage)
    }
}
