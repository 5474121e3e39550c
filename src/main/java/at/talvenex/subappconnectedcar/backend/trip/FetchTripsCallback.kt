/*
 * Receives the trips that fetchTrips returns for one offset and limit page, or a nullable Retrofit
 * error on failure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

import retrofit.RetrofitError

public interface FetchTripsCallback {
    public fun onFetchTripsSuccess(abonnementId: String, trips: List<Trip>);
    public fun onFetchTripsFailure(abonnementId: String, error: RetrofitError?);
}
