/*
 * Names a month by number and year, compared by value.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import java.io.Serializable

data class Month(
  val month: Int,
  val year: Int
) : Serializable
