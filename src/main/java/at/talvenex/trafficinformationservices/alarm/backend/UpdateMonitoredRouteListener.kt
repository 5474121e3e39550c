/*
 * Connects the timestamp-resolution step to the route update flow. On success it continues
 * updating in AlarmEngineImpl. On error it sends the error to every observer that handles edits.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.callback.MonitoringConfigsResolveListener
import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

internal class UpdateMonitoredRouteListener : MonitoringConfigsResolveListener {

	override fun success(route: MonitoredRoute) {
		AlarmEngineImpl.continueUpdatingMonitoredRouteAfterResolvingTimestamps(route)
	}

	override fun error(error: Throwable?) {
		for (observer in AlarmEngineImpl.observers) {
			// Observers that do not implement RouteAlertConfigEditCallback are skipped.
			val editCallback = observer as? RouteAlertConfigEditCallback ?: continue
			editCallback.onError(error)
		}
	}
}
