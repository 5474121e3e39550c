/*
 * Bundles per-category trip metrics: a required trip count, optional summable figures, and
 * optional plain statistics for speed and eco score.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.statistics.models.summary.Statistic
import java.io.Serializable

data class CountableDiagramStatistics(
    val tripCount: SummableStatistic,
    val distance: SummableStatistic?,
    val duration: SummableStatistic?,
    val speed: Statistic?,
    val ecoScore: Statistic?,
    val fuelConsumption: SummableStatistic?,
    val emissions: SummableStatistic?
) : Serializable
