/*
 * Represents a route as a nullable list of personal zone responses.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse

data class RouteDTO (
    val zones: List<PersonalZoneGsonResponse>?,
)
