/*
 * Reports a refuel event update: setTripRefuelEvent sends RefuelEventPostData, while success hands
 * back a RefuelEvent and the nullable updated trip, and failure a nullable Throwable.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface SetTripRefuelEventCallback : TripEngineCallback {
    public fun onUpdateTripRefuelEventSuccess(abonnementId: String, tripId: String, refuelEvent: RefuelEvent, updatedTrip: Trip?);
    public fun onUpdateTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?);
}
