/*
 * Declares the statistics engine as callers see it. Listeners are registered as a
 * StatisticsCallback, and each of the five fetch methods takes an abonnementId and a from/to
 * range. Each xData accessor returns the matching model for an abonnementId, or null. The fetch
 * methods return nothing, so results reach the caller only through registered callbacks or these
 * accessors.
 */
package at.talvenex.subappconnectedcar.backend.statistics

import at.talvenex.subappconnectedcar.backend.statistics.models.StatisticsRouteGeometries
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.StatisticsCategoricalDiagrams
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsHighlights
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams

import java.util.Date

interface VehicleStatisticsEngine {
    /**
     * Takes the base marker type, so one registration can stand for any of the fetch callback
     * interfaces.
     */
    fun register(callback: StatisticsCallback)

    /**
     * This is the counterpart of register and takes the same marker type.
     */
    fun unRegister(callback: StatisticsCallback)

    /**
     * Returns Unit, so a summary result can come back only through a callback or through
     * summaryData.
     */
    fun fetchVehicleStatisticsSummary(abonnementId: String, from: Date,
                                      to: Date)
    /**
     * Takes only the abonnementId and no date range, so at most one summary per id can be reached
     * here. Callers must handle null.
     */
    fun summaryData(abonnementId: String) : StatisticsSummary?

    fun fetchVehicleStatisticsHighlights(abonnementId: String, from: Date,
                                         to: Date)
    /**
     * Like summaryData, this is keyed by abonnementId alone and may return null.
     */
    fun highlightsData(abonnementId: String) : StatisticsHighlights?

    fun fetchVehicleStatisticsRouteGeometries(abonnementId: String, from: Date,
                                              to: Date)
    /**
     * Returns the model StatisticsRouteGeometries, not the service's DTO, or null.
     */
    fun routeGeometriesData(abonnementId: String) : StatisticsRouteGeometries?

    fun fetchVehicleStatisticsDiagramsCategorical(abonnementId: String, from: Date,
                                                  to: Date)
    /**
     * Keyed by abonnementId alone, and the result is nullable.
     */
    fun diagramsCategoricalData(abonnementId: String) : StatisticsCategoricalDiagrams?

    fun fetchVehicleStatisticsDiagramsTime(abonnementId: String, from: Date,
                                           to: Date)
    /**
     * Keyed by abonnementId alone, and the result is nullable.
     */
    fun diagramsTimeData(abonnementId: String) : StatisticsTimeDiagrams?
}
