/*
 * Defines the callback contract for a time-diagram statistics fetch. Success delivers
 * StatisticsTimeDiagrams and failure delivers an error. Each call echoes the abonnementId and the
 * from/to range, so a result can be matched to its request.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams

import java.util.Date

interface FetchVehicleStatisticsDiagramsTimeCallback : StatisticsCallback {
    fun onFetchVehicleStatisticsDiagramsTimeSuccess(abonnementId: String,
                                                    from: Date, to: Date,
                                                    statisticsTimeDiagrams: StatisticsTimeDiagrams)

    /**
     * The error may be null, so handlers must not assume a Throwable is there.
     */
    fun onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId: String,
                                                    from: Date, to: Date,
                                                    error: Throwable?)
}
