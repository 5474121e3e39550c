package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport

import android.content.res.Resources

import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.detail.LifecycleAwareViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.DeleteMonitoringConfigsDelegate

/**
 * Controller for one tab of the traffic alert details. V is the view type managed through
 * LifecycleAwareViewController.
 */
interface TrafficAlertDetailsTabController<V> :
    LifecycleAwareViewController<V> {
    /**
     * Called when the traffic information was loaded and provided to the controller.
     *
     * @param data The [AlarmEngineImpl.CorridorRequestCallbackData] object containing the traffic information.
     */
    fun setTrafficInformation(data: AlarmEngineImpl.CorridorRequestCallbackData)

    /**
     * Called with an error if something goes wrong.
     * @param error The error that happened.
     */
    fun handleTabError(error: Throwable?)
    /**
     * Both the list and its entries may be null, so callers must handle either case.
     */
    fun monitoringConfigs(): List<MonitoringConfig>?

    /**
     * Called if the tab was focused.
     */
    fun onBecameVisible()
    /**
     * Resources may be null here, yet a non-null title must still be returned.
     */
    fun title(resources: Resources?): String

    /**
     * Define the [AdditionalAlarmCreatorDelegate] that will takeover the handling of
     * additional alarm creation events.
     *
     * @param additionalAlarmCreatorDelegate The [AdditionalAlarmCreatorDelegate] that will take over the handling.
     */
    fun setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate?)

    /**
     * Defines the [AlternativeRouteDelegate] that will takeover the handling of alternative route display.
     *
     * @param alternativeRouteDelegate The [AlternativeRouteDelegate] that will take over the handling.
     */
    fun setAlternativeRouteDelegate(alternativeRouteDelegate: AlternativeRouteDelegate?)

    /**
     * Defines the [DeleteMonitoringConfigsDelegate] that will takeover the handling of monitored route deletion.
     *
     * @param deleteMonitoringConfigsDelegate The [DeleteMonitoringConfigsDelegate] that will take over the handling.
     */
    fun setDeleteMonitoredRouteDelegate(deleteMonitoringConfigsDelegate: DeleteMonitoringConfigsDelegate?)
}
