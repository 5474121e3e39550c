/*
 * Holds summary figures for one summable measure. Only the sum may be null; the other five values
 * are always present.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable

data class SummableStatistic (
    val sum: Double?,
    val mean: Double,
    val std: Double,
    val median: Double,
    val max: Double,
    val min: Double
): Serializable
