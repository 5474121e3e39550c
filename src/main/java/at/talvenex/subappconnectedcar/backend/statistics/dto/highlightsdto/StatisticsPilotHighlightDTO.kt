/*
 * Pairs a driver response with a nullable count for the most-common-pilot highlight.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto

import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse

data class StatisticsPilotHighlightDTO(
    val count: Long?,
    val pilot: DriverGsonResponse?
)
