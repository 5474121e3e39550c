/*
 * Delivers a trip after its events are fetched; fetchTripEvents takes no callback, and this one
 * extends TripEngineCallback so it can be passed to register.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

import retrofit.RetrofitError

public interface FetchTripEventsCallback : TripEngineCallback {
    public fun onFetchTripEventsSuccess(abonnementId: String, trip: Trip);
    public fun onFetchTripEventsFailure(abonnementId: String, tripId: String, error: RetrofitError?);
}
