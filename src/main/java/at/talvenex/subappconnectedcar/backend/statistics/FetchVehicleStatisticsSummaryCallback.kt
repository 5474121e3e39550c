/*
 * Defines the callback contract for a summary statistics fetch. Success delivers StatisticsSummary
 * and failure delivers a nullable error. Each call is tagged with the abonnementId and the from/to
 * range that were fetched.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary

import java.util.Date

interface FetchVehicleStatisticsSummaryCallback : StatisticsCallback {
    fun onFetchVehicleStatisticsSummarySuccess(abonnementId: String,
                                               from: Date, to: Date,
                                               statisticsSummary : StatisticsSummary)

    /**
     * Handlers must accept a null error.
     */
    fun onFetchVehicleStatisticsSummaryFailure(abonnementId: String,
                                               from: Date, to: Date,
                                               error: Throwable?)
}
