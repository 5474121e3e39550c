/*
 * Pairs a driver record with statistics; either field may be null when absent.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse

data class PilotStatisticsDTO(
    val pilot: DriverGsonResponse?,
    val statistics: UncountableDiagramStatisticsDTO?
)
