/*
 * Carries the free text of a trip note, which may be null.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripNote(
    val text: String?
)
