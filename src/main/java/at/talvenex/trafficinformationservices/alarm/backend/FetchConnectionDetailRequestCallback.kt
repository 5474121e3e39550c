/*
 * This turns a fetched MonitoringOptionsDetailsDTO into a connection detail via dtoMapper and
 * broadcasts it to ConnectionDetailCallback observers. Each call carries the reconstructionContext
 * given at construction, so observers can tell which request is answering. There are three error
 * paths: the mapper throwing TrafficInformationServicesException, a null body, and a network
 * failure. Each path passes its exception through errorHandler.handleException before observers
 * see it.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.MonitoringOptionsDetailsDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class FetchConnectionDetailRequestCallback(private val reconstructionContext: String) : Callback<MonitoringOptionsDetailsDTO> {

    override fun success(monitoringOptionsDetailsResponse: MonitoringOptionsDetailsDTO?, response: Response?) {
        // Construct model based upon returned data
        if(monitoringOptionsDetailsResponse != null) {
            // Only TrafficInformationServicesException is caught, so other exception types from
            // mapping or observers propagate.
            try {
                // Mapping runs once, and every observer gets the same resulting object.
                val connectionDetail = AlarmEngineImpl.dtoMapper.mapConnectionDetail(monitoringOptionsDetailsResponse)
                AlarmEngineImpl.observers.forEach { callback ->
                    if(callback is AlarmEngine.ConnectionDetailCallback) {
                        callback.onFetchConnectionDetailSuccess(reconstructionContext, connectionDetail)
                    }
                }
            }
            catch (exception: TrafficInformationServicesException) {
                AlarmEngineImpl.observers.forEach { callback ->
                    if(callback is AlarmEngine.ConnectionDetailCallback) {
                        callback.onFetchConnectionDetailError(reconstructionContext, AlarmEngineImpl.errorHandler.handleException(exception))
                    }
                }
            }
        }
        else {
            createInternalServiceError(reconstructionContext)
        }
    }

    override fun failure(error: RetrofitError?) {
        // When the RetrofitError is present it is wrapped as the cause. A null error yields an
        // exception carrying only the type.
        val exception = if(error != null) TrafficInformationServicesException("ERROR_TYPE_NETWORK", error) else TrafficInformationServicesException("ERROR_TYPE_NETWORK")
        AlarmEngineImpl.observers.forEach { callback ->
            if(callback is AlarmEngine.ConnectionDetailCallback) {
                callback.onFetchConnectionDetailError(reconstructionContext, AlarmEngineImpl.errorHandler.handleException(exception))
            }
        }
    }

    private fun createInternalServiceError(reconstructionContext: String) {
        // The internal error type keeps an empty body distinct from the network failures above.
        val exception = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "Communicated successfully with the server but the MonitoringOptionsDTO response is null")
        AlarmEngineImpl.observers.forEach { callback ->
            if(callback is AlarmEngine.ConnectionDetailCallback) {
                callback.onFetchConnectionDetailError(reconstructionContext, AlarmEngineImpl.errorHandler.handleException(exception))
            }
        }
    }
}
