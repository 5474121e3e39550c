/*
 * Holds summary figures like sum, mean, median and extremes; every field is nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

data class SummableStatisticDTO (
    val sum: Double?,
    val mean: Double?,
    val std: Double?,
    val median: Double?,
    val max: Double?,
    val min: Double?,
)
