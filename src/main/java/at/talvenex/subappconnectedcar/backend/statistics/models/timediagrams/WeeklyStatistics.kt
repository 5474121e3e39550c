/*
 * Pairs one Week with its statistics, and Week carries the year so equal week numbers stay apart.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import java.io.Serializable

data class WeeklyStatistics(
  val week: Week,
  val statistics: UncountableDiagramStatistics
) : Serializable
