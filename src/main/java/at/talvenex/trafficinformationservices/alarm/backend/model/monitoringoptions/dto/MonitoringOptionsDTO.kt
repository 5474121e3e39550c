/*
 * Bundles all monitoring choices into one serializable object: day, channel and type option lists,
 * one date option, and two nullable strings.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto

import java.io.Serializable

class MonitoringOptionsDTO(val dayOptions: List<DayMonitoringOptionDTO>?, val channelOptions: List<MonitoringOptionDTO>?, val typeOptions: List<MonitoringOptionDTO>?, val dateOption: DateMonitoringOptionDTO?, val transportationType: String?, val serviceDayMessage: String?) : Serializable
