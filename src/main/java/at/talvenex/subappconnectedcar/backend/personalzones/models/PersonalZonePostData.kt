/*
 * Request body for a new zone, where coordinates and radius are required.
 */
package at.talvenex.subappconnectedcar.backend.personalzones.models

data class PersonalZonePostData(
        val name: String?,
        val latitude: Double,
        val longitude: Double,
        val radius: Int,
        val tag: String?
)
