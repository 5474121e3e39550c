/*
 * Defines the callback contract for a highlights statistics fetch. Success hands over
 * StatisticsHighlights, and failure hands over a possibly missing error. Each call carries the
 * abonnementId and the from/to range that identify the request.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsHighlights

import java.util.Date

interface FetchVehicleStatisticsHighlightsCallback : StatisticsCallback {
    fun onFetchVehicleStatisticsHighlightsSuccess(abonnementId: String,
                                                  from: Date, to: Date,
                                                  statisticsHighlights: StatisticsHighlights)

    /**
     * Failure with a null error is allowed by this signature.
     */
    fun onFetchVehicleStatisticsHighlightsFailure(abonnementId: String,
                                                  from: Date, to: Date,
                                                  error: Throwable?)
}
