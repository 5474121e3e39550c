/*
 * Handles the reply to a request for one trip's DTCs. On success it maps the response off the main
 * thread, then swaps a patched copy of that trip into the abonnement's cached trip list in
 * TripEngineImpl and notifies the observers that implement FetchTripDtcsCallback. Every exit path,
 * success or failure, reports to those observers and then resets the shared fetchingTripDtcs flag.
 * A successful result also needs the abonnement's trip list to be cached before the reply arrives.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.dtcMapper
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.fetchingTripDtcs
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.observers
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.patchTrip
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl.trips
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class TripDtcsCallback(private val abonnementId: String, private val tripId: String) : Callback<DataGsonResponse<List<DtcGsonResponse>>> {
    override fun success(dataGsonResponse: DataGsonResponse<List<DtcGsonResponse>>?, response: Response?) {
        // Mapping runs on Dispatchers.Default, while the cache reads, cache writes and observer
        // calls after it run on Main, so they all stay on one thread.
        GlobalScope.launch(Dispatchers.Main) {
            val dtcs = withContext(Dispatchers.Default) {
                dtcMapper.mapDtcs(dataGsonResponse)
            }
            val trips = trips[abonnementId]
            // No list is cached for this abonnement, so the result is reported as a failure with a
            // null error because there is no RetrofitError to pass.
            if (trips == null) {
                observers.forEach { if (it is FetchTripDtcsCallback) it.onFetchTripDtcsFailure(abonnementId, tripId, null) }
                fetchingTripDtcs = false
                return@launch
            }

            // The linear scan keeps the first trip whose id matches, and -1 remains when none
            // does. For example, ids [A, B, C] with tripId B give index 1.
            var index = -1
            for (i in trips.indices) {
                if (trips[i].id == tripId) {
                    index = i
                    break
                }
            }

            if (index < 0 || index >= trips.size) {
                observers.forEach { if (it is FetchTripDtcsCallback) it.onFetchTripDtcsFailure(abonnementId, tripId, null) }
                fetchingTripDtcs = false
                return@launch
            }

            val trip = trips[index]
            // The cached list is copied and the copy is stored, so the list previously held in the
            // map is left unchanged. With [A, B, C] and index 1, the map gets [A, B', C].
            val data = ArrayList<Trip>()
            data.addAll(trips)
            // Only the DTCs are replaced; every other field is passed through unchanged from the
            // old trip.
            val newTrip = patchTrip(trip, trip.tagIds, trip.driverId, trip.note, trip.events, dtcs, trip.refuelEvent)
            data[index] = newTrip
            TripEngineImpl.trips[abonnementId] = data
            observers.forEach { if (it is FetchTripDtcsCallback) it.onFetchTripDtcsSuccess(abonnementId, newTrip) }
            fetchingTripDtcs = false
        }
    }

    /**
     * Network or conversion errors are forwarded with the RetrofitError, which may be null, and
     * the flag is reset just as on success.
     */
    override fun failure(error: RetrofitError?) {
        observers.forEach { if (it is FetchTripDtcsCallback) it.onFetchTripDtcsFailure(abonnementId, tripId, error) }
        fetchingTripDtcs = false
    }
}
