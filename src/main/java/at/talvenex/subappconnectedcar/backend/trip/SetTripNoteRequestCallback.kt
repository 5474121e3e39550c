/*
 * Applies a successful set-note request to the trip cache in TripEngineImpl and reports the result
 * to observers implementing SetTripNoteCallback. success builds a Note from tripId and the posted
 * text. It replaces the matching cached trip with one patched to carry that note in a copied list,
 * then stores the copy under the abonnement id. Observers receive the note in every success
 * callback, with a null trip when the trip is not in the cached list; a missing list or a Retrofit
 * error is sent as failure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripNotePostData
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class SetTripNoteRequestCallback(
    private val abonnementId: String,
    private val tripId: String,
    private val postData: TripNotePostData
) : Callback<Any> {

    override fun success(t: Any?, response: Response?) {
        val tripsForAbonnementInCache = TripEngineImpl.trips[abonnementId]

        // Built from the request's own post data rather than the response, and before the cache
        // check so the uncached-trip branch can still report it; data must be non-null.
        val note = Note(
            tripId, postData.data!!.text
        )

        if (tripsForAbonnementInCache != null) {
            var trip: Trip? = null
            var tripIndex = -1
            // First match wins: with cached trips [a, b, c] and tripId c the loop ends with
            // tripIndex 2, and without a match tripIndex stays -1.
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

                // Only the note argument is new; every other argument is the cached trip's current
                // value.
                val tripPatched = TripEngineImpl.patchTrip(
                    trip!!,
                    trip.tagIds,
                    trip.driverId,
                    note,
                    trip.events,
                    trip.dtcs,
                    trip.refuelEvent
                )

                tripsForAbonnementPatched[tripIndex] = tripPatched

                TripEngineImpl.trips.put(abonnementId, tripsForAbonnementPatched)


                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripNoteCallback)?.onSetTripNoteSuccess(
                        abonnementId,
                        tripId,
                        note,
                        tripPatched
                    )
                }
            } else {
                // trip is not cached: the request still succeeded, but no patched trip is available
                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripNoteCallback)?.onSetTripNoteSuccess(
                        abonnementId,
                        tripId,
                        note,
                        null
                    )
                }
            }
        } else {
            // Failure with a null error here means the request succeeded but no trips were cached
            // for this abonnement.
            for (observer in TripEngineImpl.observers) {
                (observer as? SetTripNoteCallback)?.onSetTripNoteFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        for (observer in TripEngineImpl.observers) {
            (observer as? SetTripNoteCallback)?.onSetTripNoteFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
