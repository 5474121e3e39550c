/*
 * Data carrier for a monitoring option whose choices are a nullable list of date periods.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto

import java.io.Serializable

class DateMonitoringOptionDTO(identifier: String?, title: String?, val periods : List<DateOptionPeriodDTO>?) : MonitoringOptionDTO(identifier, title), Serializable
