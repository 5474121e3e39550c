/*
 * Handles the reply to a request for one trip's events. On success the event list is mapped on a
 * background dispatcher, then on the main thread the matching trip in TripEngineImpl's
 * per-abonnement cache is replaced by a patched copy that carries the new events. Observers
 * implementing FetchTripEventsCallback hear about success or failure. After every outcome the
 * shared fetchingTripEvents flag is cleared so that a later fetch can start. Success also requires
 * the abonnement's trips to be cached already.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.dtoMapper
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.fetchingTripEvents
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.observers
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.patchTrip
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.trips
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripEventGsonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class TripEventsCallback(private val abonnementId: String, private val tripId: String) : Callback<DataGsonResponse<List<TripEventGsonResponse>>> {
    override fun success(dataGsonResponse: DataGsonResponse<List<TripEventGsonResponse>>?, response: Response?) {
        // The mapping work runs on Dispatchers.Default; the code after withContext resumes on
        // Main, where the shared cache and the observers are touched.
        GlobalScope.launch(Dispatchers.Main) {
            val events = withContext(Dispatchers.Default) { dtoMapper.mapTripEvents(dataGsonResponse) }
            val trips = trips[abonnementId]
            // A missing trip list counts as a failure; the error argument is null because no
            // RetrofitError exists in this case.
            if (trips == null) {
                observers.forEach { if (it is FetchTripEventsCallback) it.onFetchTripEventsFailure(abonnementId, tripId, null) }
                fetchingTripEvents = false
                return@launch
            }

            // The scan takes the first trip with an equal id; index stays -1 if tripId is absent.
            // For example, ids [X, Y] with tripId Y give index 1.
            var index = -1
            for (i in trips.indices) {
                if (trips[i].id == tripId) {
                    index = i
                    break
                }
            }

            if (index < 0 || index >= trips.size) {
                observers.forEach { if (it is FetchTripEventsCallback) it.onFetchTripEventsFailure(abonnementId, tripId, null) }
                fetchingTripEvents = false
                return@launch
            }

            val trip = trips[index]
            // A new list is built and put into the map instead of editing the cached one, so the
            // earlier list object keeps its old trip. With [X, Y] and index 1, the map ends up
            // holding [X, Y'].
            val data = ArrayList<Trip>()
            data.addAll(trips)
            // Only the events change; the tags, driver, note, DTCs and refuel event are copied
            // from the existing trip.
            val newTrip = patchTrip(trip, trip.tagIds, trip.driverId, trip.note, events, trip.dtcs, trip.refuelEvent)
            data[index] = newTrip
            TripEngineImpl.trips[abonnementId] = data
            observers.forEach { if (it is FetchTripEventsCallback) it.onFetchTripEventsSuccess(abonnementId, newTrip) }
            fetchingTripEvents = false
        }
    }

    /**
     * Request failures skip the cache entirely; observers get the RetrofitError (possibly null),
     * and then the flag is cleared.
     */
    override fun failure(error: RetrofitError?) {
        observers.forEach { if (it is FetchTripEventsCallback) it.onFetchTripEventsFailure(abonnementId, tripId, error) }
        fetchingTripEvents = false
    }
}
