/*
 * Bundles the daily, weekly, monthly and yearly series, and each list may be null on its own.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams

import java.io.Serializable

data class StatisticsTimeDiagrams(
  val daily: List<DailyStatistics>?,
  val weekly: List<WeeklyStatistics>?,
  val monthly: List<MonthlyStatistics>?,
  val yearly: List<YearlyStatistics>?
) : Serializable
