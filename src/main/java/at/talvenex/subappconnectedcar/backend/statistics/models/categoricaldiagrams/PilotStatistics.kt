/*
 * Pairs one driver with the uncountable-diagram statistics grouped under that driver.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import java.io.Serializable

data class PilotStatistics(
    val pilot: Driver,
    val statistics: UncountableDiagramStatistics
) : Serializable
