/*
 * Pairs a Double total with nullable Statistic values for trips, days, weeks, months and years,
 * and is Java-serializable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.summary

import java.io.Serializable

data class SummaryStatistics (val total: Double, val trips: Statistic?, val days : Statistic?, val weeks : Statistic?, val months : Statistic?, val years : Statistic?)
    : Serializable
