/*
 * Receives the result of fetching one trip; fetchTrip takes this callback directly with each call,
 * not through register.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

import retrofit.RetrofitError

interface FetchTripCallback {
    fun onFetchTripSuccess(abonnementId: String, trip: Trip)
    fun onFetchTripFailure(abonnementId: String, error: RetrofitError?)
}
