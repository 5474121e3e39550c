package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.os.Handler
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.trip.FetchTripCallback
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.RetrofitError

/**
 * fetch trip callback
 */
internal class FetchTripCallbackImpl(val presenter : TripDetailsViewPresenterImpl) : FetchTripCallback {

    /**
     * The trip and its sections are stored only after the match check, so a stale response (for
     * a trip the user has left) ends the loading state and replaces nothing.
     */
    override fun onFetchTripSuccess(abonnementId: String, trip: Trip) {
        presenter.dismissLoading();

        //check if data is valid
        if (presenter.abonnementId == abonnementId && trip.id == presenter.tripId!!.lowercase()) {
            // Reached only when abonnementId matches and the trip id equals the lowercased tripId.
            // tripId must be non-null here.
            presenter.trip = trip;
            presenter.setupSections()

            presenter.setupMapView()

            presenter.updateView()

            presenter.fetchRefuelEvent()
        }
    }

    override fun onFetchTripFailure(abonnementId: String, error: RetrofitError?) {

        var errorMessage = error?.localizedMessage
        if (errorMessage == null) errorMessage = presenter.applicationContext.resources.getString(R.string.connectedcar__trip_details_trip_loading_error_message)

        // With a trip already loaded, its content stays and a retry message is shown. Otherwise
        // the error view follows after 2000 ms on the calling thread's looper.
        if (presenter.trip != null) {
            val retryString = presenter.applicationContext.resources.getString(R.string.cc_retry_button_title)
            val actionListener = RetryActionListener(this, errorMessage)
            presenter.dismissLoading()
            presenter.showErrorMessage(errorMessage,retryString, actionListener)
        } else {
            // no trip loaded yet: show the error view after a delay
            Handler().postDelayed(ShowErrorRunnable(this), 2000);
        }
    }
}
