/*
 * Attaches a fetched refuel event to a trip that is already cached. The response is mapped, and
 * TripEngineImpl.patchTrip rebuilds the trip with its tags, driver, note, events and dtcs
 * unchanged. The rebuilt trip replaces the old one in a copy of the abonnement's list, and that
 * copy is stored in the cache. Results go to every registered observer that is a
 * FetchRefuelEventCallback, not to one caller.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.refuelevent.model.gsonresponse.RefuelEventGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class FetchRefuelEventRetrofitCallback(private val abonnementId: String, private val tripId: String) : Callback<RefuelEventGsonResponse> {

    override fun success(refuelEventGsonResponse: RefuelEventGsonResponse?, response: Response?) {
        val trips = TripEngineImpl.trips.get(abonnementId)
        if (trips != null) {
            val tripIndex = trips.indexOfFirst {
                it.id.equals(tripId, true)
            }
            // Trip ids are matched ignoring case. A trip missing from the cached list counts as
            // success with a null trip, not as failure.
            if (tripIndex >= 0 && tripIndex < trips.size) {
                val trip: Trip = trips[tripIndex]
                val updatedTrips = trips.toMutableList()
                val refuelEvent = TripEngineImpl.refuelEventMapper.mapTripRefuelEvent(refuelEventGsonResponse)
                val updatedTrip = TripEngineImpl.patchTrip(trip, trip.tagIds, trip.driverId, trip.note, trip.events, trip.dtcs, refuelEvent)
                updatedTrips[tripIndex] = updatedTrip
                TripEngineImpl.trips.put(abonnementId, updatedTrips)
                TripEngineImpl.observers.forEach {
                    if (it is FetchRefuelEventCallback) {
                        it.onFetchRefuelEventSuccess(abonnementId, updatedTrip)
                    }
                }
            } else {
                TripEngineImpl.observers.forEach {
                    if (it is FetchRefuelEventCallback) {
                        it.onFetchRefuelEventSuccess(abonnementId, null)
                    }
                }
            }
        } else {
            // Failure is reported only when the abonnement has no cached list at all.
            TripEngineImpl.observers.forEach {
                if (it is FetchRefuelEventCallback) {
                    it.onFetchRefuelEventFailure(null)
                }
            }
        }
    }

    /**
     * The Retrofit error is dropped, so observers get a null error on both failure paths.
     */
    override fun failure(error: RetrofitError?) {
        TripEngineImpl.observers.forEach {
            if (it is FetchRefuelEventCallback) {
                it.onFetchRefuelEventFailure(null)
            }
        }
    }
}
