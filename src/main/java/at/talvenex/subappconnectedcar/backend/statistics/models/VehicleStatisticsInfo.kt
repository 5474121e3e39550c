/*
 * Carries the aggregated driving statistics for one period between a start and an end date: a trip
 * count, totals, counts of harsh events and impacts, record values and averages, plus an optional
 * eco score and route polylines. It implements java.io.Serializable, so instances can go through
 * Java object serialization.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models

import java.io.Serializable
import java.util.Date

/**
 * Only startDate, endDate and numberOfTrips are non-null, so a caller must handle a null for every
 * other metric. As a data class, equals, hashCode and copy cover every constructor field,
 * including the lists.
 */
data class VehicleStatisticsInfo(
    val startDate: Date,
    val endDate: Date,
    val score: VehicleStatisticsEcoScore?,
    val routePolylines: List<RoutePolyline>?,
    val numberOfTrips: Int,

    val totalKMDriven: Double?,
    val totalDrivingDuration: Long?,
    val totalParkingDuration: Long?,
    val totalFuelConsumption: Int?,
    val totalCO2Emission: Double?,
    val totalFuelCost: Double?,
    val numberOfHarshBreaks: Int?,
    val numberOfHarshAcceleration: Int?,
    val numberOfHarshLeftCornerings: Int?,
    val numberOfHarshRightCornerings: Int?,
    val numberOfImpacts: Int?,
    val mostDrivenRoute: String?,
    val mostMatchedPersonalZone: String?,
    val mostUsedCategory: String?,
    val topSpeed: Double?,
    val topEcoScore: Int?,
    val topTripDistanceInKM: Double?,
    val lowestFuelConsumptionIn100km: Double?,
    val topRPM: Int?,
    val topTripDurationInSec: Long?,
    val statisticsTripInfo: StatisticsTripInfo?,

    val avgTimePerTrip: Long?,
    val avgTripsPerDay: Int?,
    val avgTripsPerWeek: Int?,
    val avgTripsPerMonth: Int?,
    val avgKMPerTrip: Double?,
    val avgKMPerDay: Double?,
    val avgKMPerWeek: Double?,
    val avgKMPerMonth: Double?,
    val avgSpeed: Double?,
    val avgRPM: Int?,
) : Serializable
