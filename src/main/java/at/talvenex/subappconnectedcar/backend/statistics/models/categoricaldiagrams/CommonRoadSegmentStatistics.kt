/*
 * Pairs aggregated trip statistics with a road segment, and that segment may be null.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class CommonRoadSegmentStatistics(
    val commonRoadSegment: CommonRoadSegment?,
    val statistics: UncountableDiagramStatistics
) : Serializable
