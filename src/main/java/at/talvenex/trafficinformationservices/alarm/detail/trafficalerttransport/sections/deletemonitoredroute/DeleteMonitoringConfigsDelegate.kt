/*
 * Callback that the delete-route section controller calls when its button is clicked, passing its
 * monitoring configs, which may be null.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig

interface DeleteMonitoringConfigsDelegate {
    fun onDeleteMonitoringConfigs(monitoringConfigs: List<MonitoringConfig>?)
}
