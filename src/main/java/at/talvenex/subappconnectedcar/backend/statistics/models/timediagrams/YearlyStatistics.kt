/*
 * Pairs a bare Int year with the statistics gathered for that year.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.UncountableDiagramStatistics
import java.io.Serializable

data class YearlyStatistics(
  val year: Int,
  val statistics: UncountableDiagramStatistics
) : Serializable
