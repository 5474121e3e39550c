/*
 * Defines the callback contract for a route-geometries fetch. Success delivers the model
 * StatisticsRouteGeometries, which sits apart from the DTO the service returns. Failure delivers a
 * nullable error, and both calls echo the abonnementId and the from/to range.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.StatisticsRouteGeometries

import java.util.Date

interface FetchVehicleStatisticsRouteGeometriesCallback : StatisticsCallback {
    fun onFetchVehicleStatisticsRouteGeometriesSuccess(abonnementId: String,
                                                       from: Date, to: Date,
                                                       routeGeometries: StatisticsRouteGeometries)

    /**
     * A null error still means failure, so handlers must check for it.
     */
    fun onFetchVehicleStatisticsRouteGeometriesFailure(abonnementId: String,
                                                       from: Date, to: Date,
                                                       error: Throwable?)
}
