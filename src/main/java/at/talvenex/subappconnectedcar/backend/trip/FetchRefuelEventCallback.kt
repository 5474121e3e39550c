/*
 * Delivers a refuel-event fetch result as a nullable updated trip; failure carries only the error,
 * not the IDs.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

import retrofit.RetrofitError

public interface FetchRefuelEventCallback : TripEngineCallback {
    public fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?);
    public fun onFetchRefuelEventFailure(error: RetrofitError?);
}
