/*
 * Tells whether a trip has real-time data, and its delay in minutes.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

data class TalnolorTripRealTimeInfoDTO(
    val hasRealtime: Boolean?,
    val delayInMinutes: Int?
)
