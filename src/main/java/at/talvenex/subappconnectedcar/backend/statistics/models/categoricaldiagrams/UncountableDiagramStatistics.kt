/*
 * Bundles the per-group measures shared by the route and tag breakdowns: a trip count, four
 * summable measures, and speed and eco score as plain statistics. Every field is nullable, so any
 * measure can be missing.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.summary.Statistic
import java.io.Serializable

data class UncountableDiagramStatistics(
    val tripCount: CountStatistics?,
    val distance: SummableStatistic?,
    val duration: SummableStatistic?,
    val speed: Statistic?,
    val ecoScore: Statistic?,
    val fuelConsumption: SummableStatistic?,
    val emissions: SummableStatistic?
): Serializable
