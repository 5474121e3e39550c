/*
 * This handles the server's answer to deleting one route's monitoring configurations. The route is
 * identified by routeId, and requestIdentifier is echoed back so observers can match answers to
 * their requests. A non-null body updates the local route in place and broadcasts success to
 * DeleteMonitoringConfigurationsCallback observers. A null body is turned into an internal error
 * routed through errorHandler. A network failure passes the raw RetrofitError to the same
 * observers.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteConfigPostBodyDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

import com.zalroto.common.log.Log

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class DeleteMonitoringConfigurationsRequestCallback(private val routeId: String, private val requestIdentifier: String) : Callback<TrafficRouteConfigPostBodyDTO> {

    override fun success(trafficRouteAlertConfigGsonResponse: TrafficRouteConfigPostBodyDTO?, r: Response?) {
        // Construct model based upon returned data
        if (trafficRouteAlertConfigGsonResponse != null) {
            // Update the local route from the returned config
            val existingRouteIdentifier = routeId
            val requestIdentifier = requestIdentifier
            // If no local route has this identifier, nothing is updated, but observers still get
            // the success call.
            val existingMonitoredRoute: MonitoredRoute? = AlarmEngineImpl.mMonitoredRoutes.firstOrNull { it.identifier == existingRouteIdentifier }
            existingMonitoredRoute?.updateFromDto(trafficRouteAlertConfigGsonResponse.routeAlertConfig)

            AlarmEngineImpl.observers.forEach { loopCallBack ->
                if (loopCallBack is AlarmEngine.DeleteMonitoringConfigurationsCallback) {
                    loopCallBack.onDeleteMonitoringConfigurationsSuccess(requestIdentifier, existingRouteIdentifier)
                }
            }
        }
        else {
            // A successful HTTP exchange with an empty body is still reported as an error.
            createInternalServiceError(requestIdentifier, routeId)
        }
    }

    override fun failure(error: RetrofitError?) {
        // Notify failure to client
        Log.d(this, "FAILED updating route-alert config")
        val requestIdentifier = requestIdentifier
        val existingRouteIdentifier = routeId
        AlarmEngineImpl.observers.forEach { callback ->
            if (callback is AlarmEngine.DeleteMonitoringConfigurationsCallback) {
                // The error here bypasses errorHandler, unlike the null-body path below.
                callback.onDeleteMonitoringConfigurationsError(requestIdentifier, existingRouteIdentifier, error)
            }
        }
    }

    private fun createInternalServiceError(requestID: String, routeId: String) {
        // The exception is built once and handled separately for each matching observer in the
        // loop.
        val exception = TrafficInformationServicesException("ERROR_TYPE_INTERNAL", "Communicated successfully with the server but the TrafficRouteConfigPostBodyDTO response is null")
        AlarmEngineImpl.observers.forEach { callback ->
            if (callback is AlarmEngine.DeleteMonitoringConfigurationsCallback) {
                // Observers receive whatever handleException returns, not the raw exception.
                callback.onDeleteMonitoringConfigurationsError(requestID, routeId, AlarmEngineImpl.errorHandler.handleException(exception))
            }
        }
    }

}
