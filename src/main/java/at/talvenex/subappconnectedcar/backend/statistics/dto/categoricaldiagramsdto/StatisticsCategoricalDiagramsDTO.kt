/*
 * Collects per-category statistics lists for all categorical diagrams in one object.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

/**
 * Each list is nullable, so null differs from an empty list.
 */
data class StatisticsCategoricalDiagramsDTO(
    val daytimes: List<DaytimeStatisticsDTO>?,
    val weekdays: List<WeekdayStatisticsDTO>?,
    val commonRoadSegments: List<CommonRoadSegmentStatisticsDTO>?,
    val tags: List<TagStatisticsDTO>?,
    val pilots: List<PilotStatisticsDTO>?,
    val endZones: List<EndZoneStatisticsDTO>?,
    val routes: List<RouteStatisticsDTO>?,
)
