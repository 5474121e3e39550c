package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.MonitoringConfigsResolveListener
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

/**
 * Listener that waits for the timestamps of a monitored route to resolve before making the final request to create an alarm
 * @see MonitoringConfigsResolveListener
 */
class AddMonitoredRouteTimestampsListener(private val callback: AddRouteAlertConfigCallback) : MonitoringConfigsResolveListener {

    /**
     * The engine checks whether every timestamp of the route is resolved before continuing;
     * monitoredRoute may be null and is passed on unchecked.
     */
    override fun success(monitoredRoute: MonitoredRoute) {
        // Check if we have resolved all timestamps and proceed to create the alert config object
        AlarmEngineImpl.continueAddingMonitoredRouteIfAllTimestampsResolved(monitoredRoute, callback)
    }

    /**
     * Any resolve failure ends the add and goes straight to the caller's callback.
     */
    override fun error(error: Throwable?) {
        callback.onError(error)
    }
}
