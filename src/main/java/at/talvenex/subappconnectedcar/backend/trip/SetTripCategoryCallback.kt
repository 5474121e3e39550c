/*
 * Reports a category assignment, echoing the chosen categoryId alongside the nullable updated
 * trip; failure does not carry the category.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.trip.model.Trip

public interface SetTripCategoryCallback : TripEngineCallback {
    public fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?);
    public fun onSetTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?);
}
