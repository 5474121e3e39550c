/*
 * Update request body that identifies the zone by id, with every other field nullable.
 */
package at.talvenex.subappconnectedcar.backend.personalzones.models

data class PersonalZoneUpdatePostData(
        val id: String,
        val name: String?,
        val latitude: Double?,
        val longitude: Double?,
        val radius: Int?,
        val tag: String?
)
