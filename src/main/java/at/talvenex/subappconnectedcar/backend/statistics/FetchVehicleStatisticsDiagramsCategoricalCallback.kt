/*
 * Defines the callback contract for a categorical-diagram statistics fetch. The implementer gets
 * either the parsed StatisticsCategoricalDiagrams or an error. Both calls carry the abonnementId
 * and the from/to range, so a listener can tell which request finished.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.StatisticsCategoricalDiagrams

import java.util.Date

interface FetchVehicleStatisticsDiagramsCategoricalCallback : StatisticsCallback {
    fun onFetchVehicleStatisticsDiagramsCategoricalSuccess(abonnementId: String,
                                                           from: Date, to: Date,
                                                           statisticsCategoricalDiagrams: StatisticsCategoricalDiagrams)

    /**
     * The error is nullable, so a failure can arrive without a Throwable, and handlers must cope
     * with null.
     */
    fun onFetchVehicleStatisticsDiagramsCategoricalFailure(abonnementId: String,
                                                           from: Date, to: Date,
                                                           error: Throwable?)
}
