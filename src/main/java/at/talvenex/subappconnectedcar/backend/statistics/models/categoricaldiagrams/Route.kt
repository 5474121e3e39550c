/*
 * Holds a route as a list of personal zones, kept in list order.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import java.io.Serializable

data class Route(
    val zones: List<PersonalZone>
) : Serializable
