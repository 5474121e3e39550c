/*
 * Pairs a personal zone with a count; Java serialization also writes the zone, which must be
 * Serializable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.highlights

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone

import java.io.Serializable

data class StatisticsZoneHighlight(
    val count: Long,
    val zone: PersonalZone

) : Serializable
