/*
 * Reports a MonitoredRoute to the MonitoringConfigsResolveListener once all of its configs have
 * resolved timestamps. Each event, success or error, first detaches this listener from that config
 * and then rechecks every config of the route. On error, the failing config's notification and end
 * times are first computed locally from its start time.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.trafficinformationservices.alarm.backend.callback.MonitoringConfigsResolveListener
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

class MonitoredRouteTimestampsListener internal constructor(
    private val monitoredRoute: MonitoredRoute,
    private val listener: MonitoringConfigsResolveListener
) : MonitoringConfig.OnTimestampsResolvedListener {
    override fun onTimestampsResolved(settings: MonitoringConfig) {
        settings?.removeOnTimestampsResolvedListener(this)
        notifySuccessIfAllConfigsResolved()
    }

    override fun onTimestampsResolvingError(monitoringConfig: MonitoringConfig) {
        monitoringConfig?.removeOnTimestampsResolvedListener(this)

        // set the times
        if (monitoringConfig != null) {
            // As a fallback, the notification time is derived from the start time alone and the
            // end time from the start time and the route's drive duration in seconds, both via
            // AlarmUtils.
            monitoringConfig.notificationTime = AlarmUtils.getNotificationTime(monitoringConfig.startTime)
            monitoringConfig.endTime =
                AlarmUtils.getEndTime(monitoringConfig.startTime, monitoredRoute.driveDurationInSeconds)
        }
        notifySuccessIfAllConfigsResolved()
    }

    /**
     * Notify the success if all configurations for a given monitored route are already
     * resolved with respect to their timestamps
     */
    private fun notifySuccessIfAllConfigsResolved() {
        // Returns at the first unresolved config, so success is sent only when no config is
        // unresolved at the moment of the check.
        for (monitoredRouteConfig: MonitoringConfig in monitoredRoute.monitoringConfigurations) {
            if (!monitoredRouteConfig.areTimestampsResolved()) {
                return
            }
        }
        listener.success(monitoredRoute)
    }
}
