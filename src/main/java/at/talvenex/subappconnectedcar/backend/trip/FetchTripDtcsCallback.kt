/*
 * Delivers a trip whose DTCs were fetched; failure reports the abonnement and trip IDs with a
 * nullable Retrofit error.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

import retrofit.RetrofitError

interface FetchTripDtcsCallback : TripEngineCallback {
    fun onFetchTripDtcsSuccess(abonnementId: String, trip: Trip)
    fun onFetchTripDtcsFailure(abonnementId: String, tripId: String, error: RetrofitError?)
}
