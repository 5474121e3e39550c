package at.talvenex.trafficinformationservices.alarm.backend.callback

import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

/**
 * Observers implements this interface to get notified when a monitored route is edited (added or updated).
 */
interface RouteAlertConfigEditCallback : AlarmEngine.AlarmEngineCallback {

	/**
	 * Add or update monitored route request was successful.
	 * @param monitoredRoute the added or updated monitored route.
	 */
	fun onSuccess(monitoredRoute: MonitoredRoute?)

	/**
	 * Add or update monitored route request has failed.
	 * @param error information about reason why monitored route could not be added or updated.
	 */
	fun onError(error: Throwable?)
}
