/*
 * Applies a successful refuel-event removal to the trip cache in TripEngineImpl and tells
 * observers the outcome. success finds the trip by id in the abonnement's cached list. It stores a
 * copied list in which that trip is replaced by a patched one with a null refuel event, then
 * notifies each observer implementing RemoveTripRefuelEventCallback. failure forwards the Retrofit
 * error.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class RemoveTripRefuelEventRequestCallback(private val abonnementId: String, private val tripId: String) :
    Callback<Void> {

    override fun success(t: Void?, response: Response) {
        val tripsForAbonnementInCache = TripEngineImpl.trips[abonnementId]

        if (tripsForAbonnementInCache != null) {
            var trip: Trip? = null
            var tripIndex = -1
            // Stops at the first trip whose id equals tripId: for cached trips [a, b, c] and
            // tripId b, tripIndex becomes 1. With no match it stays -1, and the else branch
            // reports a null trip.
            for (cacheTripIndex in tripsForAbonnementInCache.indices) {
                val cacheTrip = tripsForAbonnementInCache[cacheTripIndex]

                if (cacheTrip.id == tripId) {
                    tripIndex = cacheTripIndex
                    trip = cacheTrip
                    break
                }
            }

            if (tripIndex >= 0 && tripIndex < tripsForAbonnementInCache.size) {
                var tripsForAbonnementPatched: MutableList<Trip> = mutableListOf()
                tripsForAbonnementPatched.addAll(tripsForAbonnementInCache)

                // trip is assigned together with tripIndex, so it is non-null here; only the last
                // argument, null, differs from the cached trip's own values.
                val tripPatched = TripEngineImpl.patchTrip(
                    trip!!,
                    trip.tagIds,
                    trip.driverId,
                    trip.note,
                    trip.events,
                    trip.dtcs,
                    null
                )

                tripsForAbonnementPatched[tripIndex] = tripPatched

                // The old list object is not modified; the map now holds the copy, e.g. [a, b', c]
                // for a match at index 1.
                TripEngineImpl.trips.put(abonnementId, tripsForAbonnementPatched)

                for (observer in TripEngineImpl.observers) {
                    (observer as? RemoveTripRefuelEventCallback)?.onRemoveTripRefuelEventSuccess(
                        abonnementId,
                        tripId,
                        tripPatched
                    )
                }
            } else {
                // trip is not cached: the request still succeeded, but no patched trip is available
                for (observer in TripEngineImpl.observers) {
                    (observer as? RemoveTripRefuelEventCallback)?.onRemoveTripRefuelEventSuccess(
                        abonnementId,
                        tripId,
                        null
                    )
                }
            }
        } else {
            // No cached list for the abonnement: observers get the failure callback with a null
            // error even though the request succeeded.
            for (observer in TripEngineImpl.observers) {
                (observer as? RemoveTripRefuelEventCallback)?.onRemoveTripRefuelEventFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        for (observer in TripEngineImpl.observers) {
            (observer as? RemoveTripRefuelEventCallback)?.onRemoveTripRefuelEventFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
