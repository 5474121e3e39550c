/*
 * Reports a note update: setTripNote sends a plain String, but success returns the note as a Note
 * object along with the nullable updated trip.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface SetTripNoteCallback : TripEngineCallback {
    public fun onSetTripNoteSuccess(abonnementId: String, tripId: String, note: Note, updatedTrip: Trip?);
    public fun onSetTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?);
}
