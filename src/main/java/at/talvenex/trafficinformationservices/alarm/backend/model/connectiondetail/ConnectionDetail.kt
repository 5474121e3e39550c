/*
 * Carries one connection's summary, fare and legs as Serializable read-only properties; only the
 * two Date fields may be null.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

import java.io.Serializable
import java.util.Date

/**
 * Not a data class, so equals compares references.
 */
class ConnectionDetail(
    val origin: String,
    val destination: String,
    val tripStartTime: String,
    val tripEndTime: String,
    val tripStartDate: Date?,
    val tripEndDate: Date?,
    val duration: Int,
    val distance: Int,
    val transfersNumber: Int,
    val realTimeInformation: ConnectionDetailTripRealTimeInformation,
    val tariff: ConnectionDetailTariff,
    val legs: List<ConnectionLeg>
) : Serializable
