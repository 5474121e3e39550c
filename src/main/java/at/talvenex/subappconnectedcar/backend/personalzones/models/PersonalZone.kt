/*
 * Serializable domain model of a personal zone. PersonalZonesMapper always sets tag to one of the
 * companion constants.
 */
package at.talvenex.subappconnectedcar.backend.personalzones.models

import java.io.Serializable
import java.util.Date

import kotlin.annotation.AnnotationTarget

class PersonalZone(
        val id: String,
        val name: String,
        val latitude: Double,
        val longitude: Double,
        val radius: Int,
        val tag: String?,
        val updatedAt: Date,
        val createdAt: Date
) : Serializable {
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    /**
     * These are the app's tag values, and they differ from the server labels in
     * PersonalZoneGsonResponse.
     */
    companion object {
        const val NONE = "NONE"
        const val HOME = "HOME"
        const val WORK = "WORK"
    }
}
