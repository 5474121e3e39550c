/*
 * This maps a trip list through dtoMapper and hands the result or error to AlarmEngineImpl's post
 * methods, keyed by reconstructionContext. Unlike the detail fetch, no handling happens here:
 * exceptions go on raw, and observers aren't called directly.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorTripDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class FetchConnectionTripsSearchRequestCallback(private val reconstructionContext: String) : Callback<List<TalnolorTripDTO>> {

    override fun success(tripSearchesResponse: List<TalnolorTripDTO>?, response: Response?) {
        try {
            // A null list is passed to the mapper as is, so how it is handled depends on
            // mapConnectionDetailTrips.
            AlarmEngineImpl.postTripsSearchSuccess(reconstructionContext, AlarmEngineImpl.dtoMapper.mapConnectionDetailTrips(tripSearchesResponse))
        }
        catch (exception: TrafficInformationServicesException) {
            AlarmEngineImpl.postTripsSearchError(reconstructionContext, exception)
        }
    }

    override fun failure(error: RetrofitError?) {
        // A null error still produces a network-type exception, just without a cause.
        val exception = if(error != null) TrafficInformationServicesException("ERROR_TYPE_NETWORK", error) else TrafficInformationServicesException("ERROR_TYPE_NETWORK")
        AlarmEngineImpl.postTripsSearchError(reconstructionContext, exception)
    }
}
