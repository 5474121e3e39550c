/*
 * Reports removal of a trip's category; unlike the fetch callbacks, failure carries any Throwable
 * rather than only a Retrofit error.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface RemoveTripCategoryCallback : TripEngineCallback {
    public fun onRemoveTripCategorySuccess(abonnementId: String, tripId: String, updatedTrip: Trip?);
    public fun onRemoveTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?);
}
