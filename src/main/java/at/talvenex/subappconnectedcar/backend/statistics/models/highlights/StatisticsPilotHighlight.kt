/*
 * Pairs a driver with a count; as a plain class rather than a data class, it compares equal only
 * by reference.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.highlights

import at.talvenex.subappconnectedcar.backend.drivers.models.Driver

import java.io.Serializable

class StatisticsPilotHighlight(
    val count: Long,
    val pilot: Driver
) : Serializable
