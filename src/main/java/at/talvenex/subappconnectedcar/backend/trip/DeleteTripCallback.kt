/*
 * Reports the outcome of deleting a trip, echoing both IDs; the failure error is nullable.
 */
package at.talvenex.subappconnectedcar.backend.trip

import retrofit.RetrofitError

public interface DeleteTripCallback {
    public fun onDeleteTripSuccess(abonnementId: String, tripId: String)
    public fun onDeleteTripFailure(abonnementId: String, tripId: String, error: RetrofitError?)
}
