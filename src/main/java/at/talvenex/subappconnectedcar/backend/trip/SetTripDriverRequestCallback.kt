/*
 * Applies a successful set-driver request to the trip cache held by TripEngineImpl and notifies
 * observers implementing SetTripDriverCallback. The driver id comes from the posted
 * TripDriverPostData, and the response body is ignored. success swaps the matching cached trip for
 * a patched one carrying that driver id, stores the copied list back under the abonnement, and
 * reports that trip. An uncached trip gives success with a null trip; an uncached abonnement or a
 * Retrofit error gives failure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripDriverPostData
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class SetTripDriverRequestCallback(
    private val abonnementId: String,
    private val postData: TripDriverPostData,
    private val tripId: String
) :
    Callback<Any> {

    override fun success(t: Any?, response: Response?) {
        val tripsForAbonnementInCache = TripEngineImpl.trips[abonnementId]
        // Read before the cache lookup so every success callback, including the one for an
        // uncached trip, reports the driver id that was sent; data must be non-null or this
        // throws.
        val driverId = postData.data!!.pilotId

        if (tripsForAbonnementInCache != null) {
            var trip: Trip? = null
            var tripIndex = -1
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

                // Only the driver id differs from the cached trip's values; tag ids, note, events,
                // dtcs and refuel event are carried over as they are.
                val tripPatched = TripEngineImpl.patchTrip(
                    trip!!,
                    trip.tagIds,
                    driverId,
                    trip.note,
                    trip.events,
                    trip.dtcs,
                    trip.refuelEvent
                )

                tripsForAbonnementPatched[tripIndex] = tripPatched

                // Stores the copy under the same abonnement id: with trips [a, b, c] and a match
                // at index 1, the stored list is [a, b', c].
                TripEngineImpl.trips.put(abonnementId, tripsForAbonnementPatched)


                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripDriverCallback)?.onSetTripDriverSuccess(
                        abonnementId,
                        tripId,
                        driverId,
                        tripPatched
                    )
                }
            } else {
                // trip is not cached: the request still succeeded, but no patched trip is available
                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripDriverCallback)?.onSetTripDriverSuccess(
                        abonnementId,
                        tripId,
                        driverId,
                        null
                    )
                }
            }
        } else {
            // No list cached for abonnementId: the failure callback is sent with a null error
            // despite the successful request.
            for (observer in TripEngineImpl.observers) {
                (observer as? SetTripDriverCallback)?.onSetTripDriverFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        for (observer in TripEngineImpl.observers) {
            (observer as? SetTripDriverCallback)?.onSetTripDriverFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
