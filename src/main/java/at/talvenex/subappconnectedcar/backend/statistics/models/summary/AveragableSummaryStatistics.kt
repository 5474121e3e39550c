/*
 * Pairs a Double average with nullable Statistic values for trips, daysval, weeks, months and
 * years, and is Java-serializable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.summary

import java.io.Serializable

data class AveragableSummaryStatistics
    (val average: Double,  val trips: Statistic?, val daysval : Statistic?, val weeks : Statistic?, val months : Statistic?, val years : Statistic?)
    : Serializable
