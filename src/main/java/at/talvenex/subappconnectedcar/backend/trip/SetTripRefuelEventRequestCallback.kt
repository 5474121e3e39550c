/*
 * Applies the server's answer to a set-refuel-event request to the trip cache in TripEngineImpl
 * and notifies observers implementing SetTripRefuelEventCallback. success reads the response body
 * and copies its fields into a RefuelEvent. That RefuelEvent replaces the refuel event of the
 * matching cached trip, in a copied list stored back under the abonnement id. Observers get the
 * refuel event with the patched trip, or with a null trip when the trip is not cached. A null
 * body, a missing list or a Retrofit error is reported as failure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.refuelevent.model.gsonresponse.RefuelEventGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class SetTripRefuelEventRequestCallback(private val abonnementId: String, private val tripId: String) :
    Callback<RefuelEventGsonResponse> {

    override fun success(refuelEventGsonResponse: RefuelEventGsonResponse?, response: Response) {
        // Without a body no RefuelEvent can be built, so this case goes to the failure callback at
        // the end with a null error.
        if (refuelEventGsonResponse != null) {
            val tripsForAbonnementInCache = TripEngineImpl.trips[abonnementId]

            if (tripsForAbonnementInCache != null) {
                // Copies id, litres, total price, price per litre, and distance and average
                // consumption since the last refuel from the response, in that argument order. It
                // is built before the search so the uncached-trip branch can still report it.
                val refuelEvent = RefuelEvent(
                    refuelEventGsonResponse.id,
                    refuelEventGsonResponse.litres,
                    refuelEventGsonResponse.priceTotal,
                    refuelEventGsonResponse.pricePerLitre,
                    refuelEventGsonResponse.kmDrivenSinceLastRefuel,
                    refuelEventGsonResponse.avgConsumptionSinceLastRefuel
                )

                var trip: Trip? = null
                var tripIndex = -1
                // Linear search for the first trip with id tripId: for cached [a, b, c] and tripId
                // a, tripIndex is 0, and no match leaves -1.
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

                    // Only the last argument, the new refuel event, differs from the cached trip's
                    // values, so any previous refuel event on the trip is replaced.
                    val tripPatched = TripEngineImpl.patchTrip(
                        trip!!,
                        trip.tagIds,
                        trip.driverId,
                        trip.note,
                        trip.events,
                        trip.dtcs,
                        refuelEvent
                    )

                    tripsForAbonnementPatched[tripIndex] = tripPatched

                    // The copy, not the earlier list, now sits in the cache: for a match at index
                    // 0 of [a, b, c], the stored list is [a', b, c].
                    TripEngineImpl.trips.put(abonnementId, tripsForAbonnementPatched)

                    for (observer in TripEngineImpl.observers) {
                        (observer as? SetTripRefuelEventCallback)?.onUpdateTripRefuelEventSuccess(
                            abonnementId,
                            tripId,
                            refuelEvent,
                            tripPatched
                        )
                    }
                } else {
                    // trip is not cached: the request still succeeded, but no patched trip is available
                    for (observer in TripEngineImpl.observers) {
                        (observer as? SetTripRefuelEventCallback)?.onUpdateTripRefuelEventSuccess(
                            abonnementId,
                            tripId,
                            refuelEvent,
                            null
                        )
                    }
                }
            } else {
                // Body present but no trips cached for the abonnement: failure with a null error.
                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripRefuelEventCallback)?.onUpdateTripRefuelEventFailure(
                        abonnementId,
                        tripId,
                        null
                    )
                }
            }
        } else {
            for (observer in TripEngineImpl.observers) {
                (observer as? SetTripRefuelEventCallback)?.onUpdateTripRefuelEventFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }


    }

    /**
     * The Retrofit error is forwarded unchanged as the failure cause.
     */
    override fun failure(error: RetrofitError?) {
        for (observer in TripEngineImpl.observers) {
            (observer as? SetTripRefuelEventCallback)?.onUpdateTripRefuelEventFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
