/*
 * Applies a successful set-category request to the trip cache kept in TripEngineImpl and informs
 * observers that implement SetTripCategoryCallback. success locates the trip by id in the list
 * cached for the abonnement and patches it so its tag ids become a one-element list holding
 * categoryId. It then puts a copied list, with that trip replaced, back into the cache before
 * notifying. A present list without the trip still yields success with a null trip, while an
 * absent list or a Retrofit error yields failure.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class SetTripCategoryRequestCallback(
    private val abonnementId: String,
    private val tripId: String,
    private val categoryId: String
) :
    Callback<Any> {

    override fun success(t: Any?, response: Response?) {
        val tripsForAbonnementInCache = TripEngineImpl.trips[abonnementId]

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
                // The patch goes into a fresh copy, so the list previously stored in
                // TripEngineImpl.trips is left as it was.
                var tripsForAbonnementPatched: MutableList<Trip> = mutableListOf()
                tripsForAbonnementPatched.addAll(tripsForAbonnementInCache)

                // Earlier tag ids are replaced, not extended: a trip tagged [x, y] is patched with
                // [categoryId]. The other arguments, including the refuel event, are the cached
                // trip's own values.
                val tripPatched = TripEngineImpl.patchTrip(
                    trip!!,
                    arrayListOf(categoryId),
                    trip.driverId,
                    trip.note,
                    trip.events,
                    trip.dtcs,
                    trip.refuelEvent
                )

                tripsForAbonnementPatched[tripIndex] = tripPatched

                TripEngineImpl.trips.put(abonnementId, tripsForAbonnementPatched)


                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripCategoryCallback)?.onSetTripCategorySuccess(
                        abonnementId,
                        tripId,
                        categoryId,
                        tripPatched
                    )
                }
            } else {
                // trip is not cached: the request still succeeded, but no patched trip is available
                for (observer in TripEngineImpl.observers) {
                    (observer as? SetTripCategoryCallback)?.onSetTripCategorySuccess(
                        abonnementId,
                        tripId,
                        categoryId,
                        null
                    )
                }
            }
        } else {
            // Reached when no trip list is cached for abonnementId; the failure callback then
            // carries a null error.
            for (observer in TripEngineImpl.observers) {
                (observer as? SetTripCategoryCallback)?.onSetTripCategoryFailure(
                    abonnementId,
                    tripId,
                    null
                )
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        for (observer in TripEngineImpl.observers) {
            (observer as? SetTripCategoryCallback)?.onSetTripCategoryFailure(
                abonnementId,
                tripId,
                error
            )
        }
    }

}
