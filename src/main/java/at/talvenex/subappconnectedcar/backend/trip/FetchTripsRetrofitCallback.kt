/*
 * Handles the reply to a trip fetch for one abonnementId: on success it maps the response off the
 * main thread, merges the mapped trips into the shared TripEngineImpl.trips cache, and then
 * reports to the caller's FetchTripsCallback. On failure it passes the Retrofit error straight on.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripGsonResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class FetchTripsRetrofitCallback(
        private val abonnementId: String,
        private val callback: FetchTripsCallback)
    : Callback<DataGsonResponse<List<TripGsonResponse>>> {

    override fun success(dataGsonResponse: DataGsonResponse<List<TripGsonResponse>>?, response: Response?) {
        // Runs on Main so that reading and writing TripEngineImpl.trips and calling the callback
        // happen on one thread; only the mapping and merging move to Dispatchers.Default.
        GlobalScope.launch(Dispatchers.Main) {

            val newTrips = withContext(Dispatchers.Default) {
                TripEngineImpl.dtoMapper.mapTrips(dataGsonResponse)
            }

            val changedTrips = newTrips?.let {
                val cachedTrips = TripEngineImpl.trips[abonnementId]
                val mergedTrips = withContext(Dispatchers.Default) {
                    TripEngineImpl.appendTripsWithNewList(
                        cachedTrips,
                        it
                    )
                }
                // If the cache was replaced meanwhile, merge again with the current list on Main.
                val currentTrips = TripEngineImpl.trips[abonnementId]
                if (currentTrips === cachedTrips) mergedTrips
                else TripEngineImpl.appendTripsWithNewList(currentTrips, it)
            }

            changedTrips?.let {
                TripEngineImpl.trips[abonnementId] = it
            }

            // A null mapping result leaves the cache as it is and is reported as a failure with no
            // error. The callback gets the newly mapped trips, not the merged list.
            if (newTrips != null) {
                callback.onFetchTripsSuccess(abonnementId, newTrips)
            } else {
                callback.onFetchTripsFailure(abonnementId, null)
            }
        }
    }

    override fun failure(error: RetrofitError?) {
        // The cache is not changed here.
        callback.onFetchTripsFailure(abonnementId, error)
    }

}
