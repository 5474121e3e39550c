/*
 * Holds mutable note text linked to a trip id; either field may be null.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class Note(
        var tripId: String?,
        var text: String?
) :
        Serializable
