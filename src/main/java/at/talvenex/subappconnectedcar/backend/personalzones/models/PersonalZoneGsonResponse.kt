/*
 * Holds a zone as parsed from the backend, with every field nullable so that PersonalZonesMapper
 * can decide whether the zone is complete.
 */
package at.talvenex.subappconnectedcar.backend.personalzones.models

import java.io.Serializable
import java.util.Date

data class PersonalZoneGsonResponse(
        val id: String?,
        val name: String?,
        val latitude: Double?,
        val longitude: Double?,
        val radius: Int?,
        val tag: String?,
        val updatedAt: Date?,
        val createdAt: Date?
) : Serializable {
    /**
     * These are the server's tag labels, which the mapper compares with exact, case-sensitive
     * string matching.
     */
    companion object {
        const val NONE_TAG = "None"
        const val HOME_TAG = "Zuhause"
        const val WORK_TAG = "Arbeit"
    }
}
