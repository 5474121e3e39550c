/*
 * Handles the server's reply to a trip delete request. On success it rebuilds the cached trip list
 * for the abonnement without the deleted trip, then reports to the supplied DeleteTripCallback on
 * Dispatchers.Main. A Retrofit error goes straight to onDeleteTripFailure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class DeleteTripRetrofitCallback(private val abonnementId: String, private val tripId: String, private val callback: DeleteTripCallback) : Callback<Void> {

    override fun success(result: Void?, response: Response?) {
        // The list copy is built on Dispatchers.Default, while the cache write and the callback
        // run on Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            // Removes from a copy, which is then stored back into the cached trips.
            val updatedTrips = withContext(Dispatchers.Default) {
                TripEngineImpl.trips[abonnementId]?.let {
                    ArrayList<Trip>(it).apply {
                        val tripIndex = indexOfFirst { it.id == tripId }
                        // Ids are compared exactly here, unlike the case-insensitive match in the
                        // fetch callbacks. When nothing matches, indexOfFirst gives -1, the
                        // unchanged copy is stored and success is still reported.
                        if (tripIndex >= 0 && tripIndex < size) {
                            removeAt(tripIndex)
                        }
                    }
                }
            }
            if (updatedTrips != null) {
                TripEngineImpl.trips[abonnementId] = updatedTrips
                callback.onDeleteTripSuccess(abonnementId, tripId)
            } else {
                // This branch runs only when no trips are cached for the abonnement, and the
                // failure carries a null error.
                callback.onDeleteTripFailure(abonnementId, tripId, null)
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        callback.onDeleteTripFailure(abonnementId, tripId, error)
    }
}
