/*
 * Names a week by its week-of-year and year, compared by value.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import java.io.Serializable

data class Week(
  val weekOfYear: Int,
  val year: Int
) : Serializable
