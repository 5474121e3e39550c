/*
 * Pairs one Month, with its number and year, with the statistics gathered for it.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import java.io.Serializable

data class MonthlyStatistics(
  val month: Month,
  val statistics: UncountableDiagramStatistics
) : Serializable
