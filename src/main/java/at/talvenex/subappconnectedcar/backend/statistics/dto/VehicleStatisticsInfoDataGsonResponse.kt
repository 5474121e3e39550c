/*
 * Holds one record of aggregated driving statistics for a vehicle over a start-to-end date span,
 * combining totals, per-trip records, averages and harsh-driving counts with an eco score, route
 * polylines and driver references.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto

import at.talvenex.subappconnectedcar.backend.gsonresponse.ReferenceGsonResponse
import java.util.Date

/**
 * Every property is nullable except numberOfTrips and driver, so readers must null-check the rest;
 * as a data class it gets value-based equals, hashCode, copy and componentN functions in
 * declaration order, so reordering properties shifts component numbering and breaks positional
 * constructor calls.
 */
data class VehicleStatisticsInfoDataGsonResponse
(
    val startDate: Date?,
    val endDate: Date?,
    val score: StatisticsEcoScoreGsonResponse?,
    val route_polylines: List<RoutePolylineGsonResponse>?,
    val topSpeed: Double?,
    val topEcoScore: Int?,
    val lowestFuelConsumption_100km: Double?,
    val mostMatchedPersonalZone: String?,
    val mostDrivenRoute: String?,
    val mostUsedCategory: String?,
    val topRPM: Int?,
    val topTripDurationInSec: Long?,
    val topTripDistanceInKM: Double?,
    val mostEventsForTrip: Int?,
    val numberOfTrips: Int,
    val totalDrivingDuration: Long?,
    val totalParkingDuration: Long?,
    val totalKMDriven: Double?,
    val totalFuelConsumption: Int?,
    val totalC02Emission: Double?,
    val totalFuelCost: Double?,
    val numberOfHarshAcceleration: Int?,
    val numberOfHarshBreaks: Int?,
    val numberOfHarshLeftCornerings: Int?,
    val numberOfHarshRightCornerings: Int?,
    val numberOfImpacts: Int?,
    val avgTimePerTrip: Long?,
    val avgRPM: Int?,
    val avgSpeed: Double?,
    val avgTripsPerDay: Int?,
    val avgTripsPerWeek: Int?,
    val avgTripsPerMonth: Int?,
    val avgKMPerTrip: Double?,
    val avgKMPerDay: Double?,
    val avgKMPerWeek: Double?,
    val avgKMPerMonth: Double?,
    val tripWithMostEvents: ReferenceGsonResponse<String>?,
    val driver: ReferenceGsonResponse<String>
)
