/*
 * After the server confirms that a category was removed, clears the tag IDs of one cached trip and
 * notifies observers. The trip is found by id in TripEngineImpl.trips for the abonnement. A copy
 * of that list gets the patched trip at the same index, and the copy replaces the cache entry, so
 * code still holding the old list sees no change. Only observers that implement
 * RemoveTripCategoryCallback are notified; the safe cast skips all others.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class RemoveCategoryRetrofitCallback(
        private val abonnementId: String,
        private val tripId: String) :
    Callback<Any> {

    override fun success(any: Any?, response: Response?) {
        val trips = TripEngineImpl.trips[abonnementId]
        if (trips != null) {
            // Find index of the trip in the cached list
            var tripIndex = -1
            // Linear search by id. The loop stops at the first match, so if ids are duplicated
            // only the first such trip is patched.
            for ((i, trip) in trips.withIndex()) {
                if (trip.id == tripId) {
                    tripIndex = i
                    break
                }
            }

            if (tripIndex >= 0 && tripIndex < trips.size) {
                val trip = trips[tripIndex]
                val newTrips = arrayListOf<Trip>()
                newTrips.addAll(trips)

                // An empty list replaces tagIds, and every other field is passed through
                // unchanged.
                val patchedTrip = TripEngineImpl.patchTrip(
                    trip,
                    arrayListOf<String>(),
                    trip.driverId,
                    trip.note,
                    trip.events,
                    trip.dtcs,
                    trip.refuelEvent
                )
                newTrips[tripIndex] = patchedTrip
                TripEngineImpl.trips[abonnementId] = newTrips

                TripEngineImpl.observers.forEach { obs ->
                    (obs as? RemoveTripCategoryCallback)?.onRemoveTripCategorySuccess(
                        abonnementId,
                        tripId,
                        patchedTrip
                    )
                }
            } else {
                // The server succeeded but the trip is not cached, so observers get success with a
                // null trip and the cache is left untouched.
                TripEngineImpl.observers.forEach { obs ->
                    (obs as? RemoveTripCategoryCallback)?.onRemoveTripCategorySuccess(
                        abonnementId,
                        tripId,
                        null
                    )
                }
            }
        } else {
            // no trips
            TripEngineImpl.observers.forEach { obs ->
                (obs as? RemoveTripCategoryCallback)?.onRemoveTripCategoryFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    /**
     * The request failed. The cache is left untouched and observers receive the Retrofit error.
     */
    override fun failure(error: RetrofitError?) {
        TripEngineImpl.observers.forEach { obs ->
            (obs as? RemoveTripCategoryCallback)?.onRemoveTripCategoryFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
