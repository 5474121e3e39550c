/*
 * Reports removal of a trip's refuel event with a nullable updated trip; failure may carry any
 * Throwable, itself nullable.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface RemoveTripRefuelEventCallback : TripEngineCallback {
    public fun onRemoveTripRefuelEventSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?);
    public fun onRemoveTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?);
}
