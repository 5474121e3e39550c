/*
 * Pairs a personal zone with statistics; both fields are nullable and may be absent.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse

data class EndZoneStatisticsDTO(
    val zone: PersonalZoneGsonResponse?,
    val statistics: UncountableDiagramStatisticsDTO?
)
