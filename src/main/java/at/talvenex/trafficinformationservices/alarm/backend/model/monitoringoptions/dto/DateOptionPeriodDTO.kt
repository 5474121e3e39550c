/*
 * Immutable, serializable value for one date range and its excluded dates, all nullable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto

import java.io.Serializable
import java.util.Date

data class DateOptionPeriodDTO(val dateFrom: Date?, val dateTo: Date?, val unavailableDates: List<Date>?) : Serializable
