/*
 * Carries a traffic alert configuration request made of a route, a connection detail and option
 * strings. All of its properties are nullable and mutable, so any of them may be missing, and time
 * and onceDate stay unparsed strings.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail

data class TrafficAlertConfigPostBodyDTO(
    var monitoredRoute: MonitoredRoute?,
    var transportationType: String?,
    var reconstructionContext: String?,
    var connectionDetail: ConnectionDetail?,
    var dayMonitoringOption: String?,
    var channelMonitoringOption: String?,
    var notificationModeMonitoringOption: String?,
    var time: String?,
    var onceDate: String?
)
