/*
 * After the server confirms that a trip note was deleted, sets note to null on the cached trip and
 * notifies observers. The trip is found by id in TripEngineImpl.trips for the abonnement. A copied
 * list with the patched trip at the same index replaces the cache entry rather than changing the
 * old list in place. Only observers that implement RemoveTripNoteCallback hear about it, since the
 * safe cast skips the rest.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class RemoveTripNoteRetrofitCallback(
        private val abonnementId: String,
        private val tripId: String) :
        Callback<Any> {

    override fun success(any: Any?, response: Response?) {
        val trips = TripEngineImpl.trips[abonnementId]
        if (trips != null) {
            // Find index of the trip in the cached list
            var tripIndex = -1
            // Linear search by id that stops at the first match. A trip missing from the cache
            // leaves tripIndex at -1.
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

                // Passes null for note and carries tagIds, driverId, events, dtcs and refuelEvent
                // over unchanged.
                val patchedTrip = TripEngineImpl.patchTrip(
                    trip,
                    trip.tagIds,
                    trip.driverId,
                    null,
                    trip.events,
                    trip.dtcs,
                    trip.refuelEvent
                )
                newTrips[tripIndex] = patchedTrip
                TripEngineImpl.trips[abonnementId] = newTrips

                TripEngineImpl.observers.forEach { obs ->
                    (obs as? RemoveTripNoteCallback)?.onRemoveTripNoteSuccess(
                        abonnementId,
                        tripId,
                        patchedTrip
                    )
                }
            } else {
                // The trip was not found, so success is reported with a null trip and the cache
                // keeps its current list.
                TripEngineImpl.observers.forEach { obs ->
                    (obs as? RemoveTripNoteCallback)?.onRemoveTripNoteSuccess(
                        abonnementId,
                        tripId,
                        null
                    )
                }
            }
        } else {
            // no trips
            TripEngineImpl.observers.forEach { obs ->
                (obs as? RemoveTripNoteCallback)?.onRemoveTripNoteFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    /**
     * The request failed. Nothing in the cache changes, and matching observers receive the
     * Retrofit error.
     */
    override fun failure(error: RetrofitError?) {
        TripEngineImpl.observers.forEach { obs ->
            (obs as? RemoveTripNoteCallback)?.onRemoveTripNoteFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
