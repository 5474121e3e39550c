/*
 * Nests a note under a data property; the note itself cannot be null.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripNotePostData(
    val data: TripNote
)
