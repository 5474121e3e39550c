/*
 * Pairs a road segment category with its uncountable diagram statistics; either may be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class CommonRoadSegmentStatisticsDTO (

    val commonRoadSegment: CommonRoadSegmentDTO?,

    val statistics: UncountableDiagramStatisticsDTO?

)
