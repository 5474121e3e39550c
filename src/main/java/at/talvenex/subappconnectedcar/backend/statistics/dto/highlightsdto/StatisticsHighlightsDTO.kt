/*
 * Collects the most common route, zone, pilot and tag alongside extreme values, where fuel
 * consumption alone is a minimum and the rest are maxima; every field is nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto

data class StatisticsHighlightsDTO(
    val mostCommonRoute: StatisticsRouteHighlightDTO?,
    val mostCommonZone: StatisticsZoneHighlightDTO?,
    val mostCommonPilot: StatisticsPilotHighlightDTO?,
    val mostCommonTag: StatisticsTagHighlightDTO?,

    val maximumSpeed: Double?,
    val maximumDuration: Long?,
    val maximumDistance: Long?,
    val maximumEcoScore: Int?,
    val minimumFuelConsumption: Double?,
    val maximumRpm: Double?,
)
