/*
 * Bundles all monitoring choices: lists of day, channel and notification options, an optional date
 * option, a transportation type and a service day message.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

data class MonitoringOptions(
    val dayOptions: List<DayMonitoringOption>,
    val channelOptions: List<ChannelMonitoringOption>,
    val typeOptions: List<NotificationMonitoringOption>,
    val dateOption: DateMonitoringOption?,
    val transportationType: String?,
    val serviceDayMessage: String?
): Serializable
