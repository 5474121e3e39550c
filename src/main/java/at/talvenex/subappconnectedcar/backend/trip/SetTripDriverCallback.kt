/*
 * Reports a driver assignment; driverId is nullable here although setTripDriver takes a non-null
 * String, and the updated trip may be null.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface SetTripDriverCallback : TripEngineCallback {
    public fun onSetTripDriverSuccess(abonnementId: String, tripId: String, driverId: String?, updatedTrip: Trip?);
    public fun onSetTripDriverFailure(abonnementId: String, tripId: String, error: Throwable?);
}
