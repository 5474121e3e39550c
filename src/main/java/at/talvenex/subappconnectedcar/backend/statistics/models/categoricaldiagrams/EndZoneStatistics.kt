/*
 * Pairs one personal zone with the uncountable-diagram statistics recorded for it.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import java.io.Serializable

data class EndZoneStatistics(
    val zone: PersonalZone,
    val statistics: UncountableDiagramStatistics
) : Serializable
