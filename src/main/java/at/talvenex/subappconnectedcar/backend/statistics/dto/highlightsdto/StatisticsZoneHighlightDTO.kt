/*
 * Holds a zone highlight: a nullable count with a nullable personal zone.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.highlightsdto

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse

data class StatisticsZoneHighlightDTO (
    val count: Long?,
    val zone: PersonalZoneGsonResponse?
)
