/*
 * Turns backend zone responses, whose fields may all be null, into PersonalZone models and yields
 * null when required data is missing. mapPersonalZones unwraps the response envelope and passes
 * each element to mapPersonalZone.
 */
package at.talvenex.subappconnectedcar.backend.personalzones

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse

class PersonalZonesMapper {
    fun mapPersonalZones(personalZonesGsonResponse: DataGsonResponse<out List<PersonalZoneGsonResponse>?>): List<PersonalZone>? {
        // A null payload gives null, but an empty list maps to an empty list.
        val data = personalZonesGsonResponse.data ?: return null

        return data.map { personalZoneGsonResponse ->
            val personalZone = mapPersonalZone(personalZoneGsonResponse) ?: return null
            personalZone
        }
    }

    fun mapPersonalZone(personalZonesGsonResponse: PersonalZoneGsonResponse): PersonalZone? {
        val id = personalZonesGsonResponse.id ?: return null
        val name = personalZonesGsonResponse.name ?: return null
        val radius = personalZonesGsonResponse.radius ?: return null
        val latitude = personalZonesGsonResponse.latitude ?: return null
        val longitude = personalZonesGsonResponse.longitude ?: return null
        // Server labels become app constants, and any unknown label falls back to NONE. A missing
        // tag still rejects the zone.
        val tag = when(personalZonesGsonResponse.tag ?: return null) {
            PersonalZoneGsonResponse.NONE_TAG -> PersonalZone.NONE
            PersonalZoneGsonResponse.HOME_TAG -> PersonalZone.HOME
            PersonalZoneGsonResponse.WORK_TAG -> PersonalZone.WORK
            else -> PersonalZone.NONE
        }
        val updatedAt = personalZonesGsonResponse.updatedAt ?: return null
        val createdAt = personalZonesGsonResponse.createdAt ?: return null


        // Latitude and longitude come before radius here, matching the constructor order.
        return PersonalZone(
                id,
                name,
                latitude,
                longitude,
                radius,
                tag,
                updatedAt,
                createdAt
        )
    }
}
