/*
 * Holds a zone's id and name, either of which may be null, in a Java-serializable value.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripZone(
    val id: String?,
    val name: String?
) : Serializable
