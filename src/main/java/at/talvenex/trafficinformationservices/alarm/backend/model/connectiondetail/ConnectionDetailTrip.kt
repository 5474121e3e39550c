/*
 * Carries a trip as a Serializable data class with generated equals and copy; only
 * reconstructionContext and realTimeInformation are required, every other field may be null.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

import java.io.Serializable
import java.util.Date

data class ConnectionDetailTrip(
    val reconstructionContext: String,
    val startTime: String?,
    val endTime: String?,
    val startDate: Date?,
    val endDate: Date?,
    val duration: Int?,
    val trsf: Int?,
    val realTimeInformation: ConnectionDetailTripRealTimeInformation,
    val tarriff: ConnectionDetailTariff?,
    val legs: List<ConnectionLeg>?
) : Serializable
