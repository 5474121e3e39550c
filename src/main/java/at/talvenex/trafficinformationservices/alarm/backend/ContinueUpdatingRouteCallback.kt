/*
 * This handles the server's answer to a route alert config update. On a non-null body it finds the
 * local MonitoredRoute with the same identifier in AlarmEngineImpl's list, updates it in place
 * from the returned config and notifies the edit observers. Failures reach the same observers
 * through onError. No persist call is made on either path.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteConfigPostBodyDTO

import com.zalroto.common.log.Log

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class ContinueUpdatingRouteCallback(private val monitoredRoute: MonitoredRoute) : Callback<TrafficRouteConfigPostBodyDTO> {

    override fun success(trafficRouteAlertConfigGsonResponse: TrafficRouteConfigPostBodyDTO?, r: Response?) {
        // Construct model based upon returned data
        if(trafficRouteAlertConfigGsonResponse != null) {
            // Update the local route from the returned config
            val existingRouteIdentifier = monitoredRoute.identifier
            // Matching is by identifier, not by the held object. With no match the result is null:
            // nothing is updated, yet observers still receive onSuccess(null).
            val existingMonitoredRoute = AlarmEngineImpl.mMonitoredRoutes.firstOrNull { it.identifier == existingRouteIdentifier }
            existingMonitoredRoute?.updateFromDto(trafficRouteAlertConfigGsonResponse.routeAlertConfig)

            // Observers form a shared broadcast list, and only those implementing
            // RouteAlertConfigEditCallback are called.
            AlarmEngineImpl.observers.forEach { loopCallBack ->
                if (loopCallBack is RouteAlertConfigEditCallback) {
                    loopCallBack.onSuccess(existingMonitoredRoute)
                }
            }
        }

        // With a null body no observer is notified, and only this log line runs.
        Log.d(this, "successfully update route-alert config")
    }

    override fun failure(error: RetrofitError?) {
        // Notify failure to client
        Log.d(this, "FAILED updating route-alert config")

        AlarmEngineImpl.observers.forEach { callback ->
            if (callback is RouteAlertConfigEditCallback) {
                // The RetrofitError is passed on unchanged and may be null.
                callback.onError(error)
            }
        }
    }
}
