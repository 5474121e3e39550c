/*
 * Pairs an optional realtime flag with an optional delay in minutes.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

import java.io.Serializable

data class ConnectionDetailTripRealTimeInformation(
    val hasRealtime: Boolean?,
    val delayInMinutes: Int?
) : Serializable
