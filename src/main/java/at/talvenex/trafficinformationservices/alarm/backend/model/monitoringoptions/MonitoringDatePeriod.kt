/*
 * Serializable date range with nullable bounds and a nullable list of dates marked unavailable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable
import java.util.Date

data class MonitoringDatePeriod (
    val dateFrom: Date?,
    val dateTo: Date?,
    val unavailableDates: List<Date>?
): Serializable
