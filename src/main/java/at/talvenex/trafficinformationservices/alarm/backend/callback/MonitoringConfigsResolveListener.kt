/*
 * Reports the result of resolving a route's monitoring configs: the route or an error.
 */
package at.talvenex.trafficinformationservices.alarm.backend.callback

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

interface MonitoringConfigsResolveListener {

	fun success(route: MonitoredRoute)

	fun error(error: Throwable?)
}
