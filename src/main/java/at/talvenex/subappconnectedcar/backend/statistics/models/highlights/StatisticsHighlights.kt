/*
 * Bundles one statistics summary: four count-plus-item highlights and six numeric extremes, each
 * nullable so any single highlight can be absent.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.highlights

import java.io.Serializable

/**
 * Java serialization of this object also writes every nested highlight, so each of those types
 * must itself be Serializable.
 */
data class StatisticsHighlights(
    val mostCommonRoute: StatisticsRouteHighlight?,
    val mostCommonZone: StatisticsZoneHighlight?,
    val mostCommonPilot: StatisticsPilotHighlight?,
    val mostCommonTag: StatisticsTagHighlight?,
    val maximumSpeed: Double?,
    val maximumDuration: Long?,
    val maximumDistance: Long?,
    val maximumEcoScore: Int?,
    val minimumFuelConsumption: Double?,
    val maximumRpm: Double?
) : Serializable
