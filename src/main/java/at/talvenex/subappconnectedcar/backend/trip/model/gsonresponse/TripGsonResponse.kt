/*
 * Holds one trip as an immutable value: identity, status, addresses, times, odometer, speed and
 * rpm figures, plus nested events, geo, fuel, score, relations and diagnostic code entries.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse
import java.util.Date

/**
 * Every property is nullable, so readers must handle null for any field. The hasDtcs flag and the
 * dtcs list are separate values, and nothing here keeps them consistent.
 */
data class TripGsonResponse(
    val id: String?,
    val driverId: String?,
    val vehicleId: String?,
    val status: String?,
    val startAddress: TripAddressGsonResponse?,
    val endAddress: TripAddressGsonResponse?,
    val startTimestamp: Date?,
    val endTimestamp: Date?,
    val startOdometer: Int?,
    val endOdometer: Int?,
    val parkingTimeBefore: Long?,
    val parkingTimeAfter: Long?,
    val distance: Long?,
    val duration: Long?,
    val averageSpeed: Double?,
    val maximumSpeed: Double?,
    val averageRpm: Double?,
    val maxRpm: Double?,
    val mostCommonRoadSegment: String?,
    val hasDtcs: Boolean?,
    val label: String?,
    val events: List<TripEventGsonResponse>?,
    val geo: TripGeoGsonResponse?,
    val fuel: TripFuelGsonResponse?,
    val score: TripScoreGsonResponse?,
    val relations: List<TripRelationGsonResponse>?,
    val dtcs : List<DtcGsonResponse>?
)
