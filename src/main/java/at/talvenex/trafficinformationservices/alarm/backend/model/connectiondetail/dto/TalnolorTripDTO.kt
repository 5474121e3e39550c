/*
 * Describes one trip: timing, distance, duration, real-time info, tariff and legs, all nullable.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto

import java.util.Date

data class TalnolorTripDTO(
    val ctxRecon: String?,
    val startTime: String?,
    val endTime: String?,
    val startDate: Date?,
    val endDate: Date?,
    val distance: Int?,
    val duration: Int?,
    val trsf: Int?,
    val realtimeInfo: TalnolorTripRealTimeInfoDTO?,
    val tariff: TariffDTO?,
    val legs: List<TalnolorLegDTO>?
)
