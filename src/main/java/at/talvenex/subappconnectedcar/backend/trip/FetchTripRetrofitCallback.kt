/*
 * Handles the reply for a single trip. The response is mapped to a Trip on Dispatchers.Default and
 * merged into a copy of the abonnement's cached trips. Back on Dispatchers.Main the copy is stored
 * before FetchTripCallback learns the outcome.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGsonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class FetchTripRetrofitCallback(private val abonnementId: String, private val callback: FetchTripCallback) : Callback<DataGsonResponse<TripGsonResponse>> {

    override fun success(dataGsonResponse: DataGsonResponse<TripGsonResponse>?, response: Response?) {
        GlobalScope.launch(Dispatchers.Main) {
            val trip = withContext(Dispatchers.Default) {
                TripEngineImpl.dtoMapper.mapTrip(dataGsonResponse)
            }
            // If mapping yields null, the cache is left untouched and the failure is reported with
            // a null error.
            val updatedTrips = if (trip == null) {
                null
            } else {
                run {
                    ArrayList<Trip>().apply {
                        TripEngineImpl.trips[abonnementId]?.let { addAll(it) }
                        // A cached trip whose id matches ignoring case is replaced in place.
                        // Otherwise the new trip is inserted at index 0, so a missing or empty
                        // cache becomes a one-element list.
                        val tripIndex = indexOfFirst { it.id.equals(trip.id, true) }
                        if (tripIndex >= 0 && tripIndex < size) {
                            set(tripIndex, trip)
                        } else {
                            add(0, trip)
                        }
                    }
                }
            }
            if (updatedTrips != null) {
                TripEngineImpl.trips[abonnementId] = updatedTrips
            }
            if (trip != null) {
                callback.onFetchTripSuccess(abonnementId, trip)
            } else {
                callback.onFetchTripFailure(abonnementId, null)
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        callback.onFetchTripFailure(abonnementId, error)
    }
}
