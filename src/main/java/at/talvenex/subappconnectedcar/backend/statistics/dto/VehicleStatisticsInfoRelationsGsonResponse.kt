package at.talvenex.subappconnectedcar.backend.statistics.dto

import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse
import at.talvenex.subappconnectedcar.backend.rules.models.RuleGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

/**
 * The following maps contain the entries for the relations, grouped by their type.
 */
data class VehicleStatisticsInfoRelationsGsonResponse(
    val TripDTO: HashMap<String, Trip>,
    val PersonalZoneDTO: HashMap<String, PersonalZoneGsonResponse>,
    val RuleDTO: HashMap<String, RuleGsonResponse>,
    val DriverDTO: HashMap<String, DriverGsonResponse>
)
