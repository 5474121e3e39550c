/*
 * Holds one vehicle trip as an immutable, Serializable record of route endpoints, times, odometer
 * readings, driving statistics, fuel, score, diagnostic codes and tags. Every field but id is
 * nullable, so a trip with only partial data can still be built.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

import java.io.Serializable
import java.util.Date

import kotlin.annotation.AnnotationTarget

data class Trip(
    val id: String,
    val driverId: String?,
    val vehicleId: String?,
    val status: String?,
    val startAddress: TripAddress?,
    val endAddress: TripAddress?,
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
    val note: Note?,
    val events: List<TripEvent>?,
    val geo: TripGeo?,
    val fuel: TripFuel?,
    val score: TripScore?,
    val routePolyline: List<Array<Double>>?,
    val dtcs: List<DTC>?,
    val tagIds: List<String>?,
    val startPersonalZoneId: String?,
    val endPersonalZoneId: String?,
    val refuelEventId: Int?,
    val refuelEvent: RefuelEvent?,
    val fuelCost: Double?,
) : Serializable {

    /**
     * Returns only the first entry of tagIds, or null when the list is null or empty.
     */
    fun getTagId() = tagIds?.firstOrNull()

    /**
     * Status values for the status field, which is a plain String, so nothing here forces it to
     * match one of them.
     */
    companion object {
        const val UNKNOWN = "unknown"
        const val ONGOING = "ongoing"
        const val UNFINISHED = "unfinished"
        const val COMPLETE = "complete"
    }

    /**
     * Can only be placed on type usages.
     */
    @Target(AnnotationTarget.TYPE)
    annotation class TripStatus
}
