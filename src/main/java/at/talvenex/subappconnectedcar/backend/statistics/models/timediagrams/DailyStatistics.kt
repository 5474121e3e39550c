/*
 * Holds the statistics for one day, keyed by a plain string.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import java.io.Serializable

/**
 * No format is checked on the day string.
 */
data class DailyStatistics(
  val day: String,
  val statistics: UncountableDiagramStatistics
) : Serializable
