/*
 * Gathers the categorical breakdowns of trip statistics, with one list per grouping. Each list is
 * nullable, so callers must tell a missing grouping apart from an empty one.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class StatisticsCategoricalDiagrams(
    val daytimes: List<DaytimeStatistics>?,
    val weekdays: List<WeekdayStatistics>?,
    val commonRoadSegments: List<CommonRoadSegmentStatistics>?,
    val tags: List<TagStatistics>?,
    val pilots: List<PilotStatistics>?,
    val endZones: List<EndZoneStatistics>?,
    val routes: List<RouteStatistics>?,
): Serializable
