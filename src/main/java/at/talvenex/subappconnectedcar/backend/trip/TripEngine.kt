package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

/**
 * Presents Car Trip methods to the application.
 * This concerns Trips and Trip-related data (Categories, Drivers, Notes).
 * Note that Trip Details like Refuel Event Details, DTCs and Trip Events are also directly related
 * to a particular car trip.
 */
public interface TripEngine {

    /**
     * Takes no callback and returns nothing. The start and end zones are set by separate calls
     * with the same post data type.
     */
    fun setTripStartPersonalZone(
            abonnementId: String,
            tripId: String,
            personalZone: PersonalZoneUpdatePostData)

    /**
     * Same shape as setTripStartPersonalZone, applied to the trip's end zone.
     */
    fun setTripEndPersonalZone(
            abonnementId: String,
            tripId: String,
            personalZone: PersonalZoneUpdatePostData)

    /**
     * Fetches a refuel event of a specific trip.
     */
    fun fetchRefuelEvent(abonnementId: String, tripId: String, refuelId: Int)

    /**
     * Removes a trip's refuel event.
     */
    fun removeTripRefuelEvent(abonnementId: String, tripId: String)

    /**
     * Updates a trip refuel event.
     */
    fun setTripRefuelEvent(
        abonnementId: String,
        tripId: String,
        refuelEvent: RefuelEventPostData)

    /**
     * Fetches events of a specific trip.
     */
    fun fetchTripEvents(abonnementId: String, tripId: String)

    /**
     * Fetches DTCs of a specific trip.
     */
    fun fetchTripDtcs(abonnementId: String, tripId: String)


    /**
     * Returns a Car Trip.
     * @return: The trip.
     */
    fun getTrip(abonnementId: String, tripId: String): Trip?

    /**
     * Returns the car trips.
     * @return: the car trips.
     */
    fun getTrips(abonnementId: String): List<Trip>?

    /**
     * Fetches a Car Trip.
     * The result is passed to the given callback.
     */
    fun fetchTrip(abonnementId: String, tripId: String, callback: FetchTripCallback)

    /**
     * Patches the trip.
     * This method responds with the updated trip.
     */
    fun patchTrip(
        trip: Trip,
        tags: List<String>?,
          driver: String?,
          note: Note?,
        events: List<TripEvent>?,
        dtcs: List<DTC>?,
        refuelEvent: RefuelEvent?
    ): Trip

    /**
     * Fetches Car Trips, using query parameters from TripFilter.
     * @param abonnementId: the ID of the abonnement.
     * @param offset: the starting point from which to fetch the trips.
     * @param limit: the maximum number of trips to fetch.
     * @param tripFilter: filter values.
    */
    fun fetchTrips(abonnementId: String, offset: Int, limit: Int, tripFilter: TripFilter, callback: FetchTripsCallback)

    /**
     * Returns if the provided trip is the last completed trip of the given
     * abonnement.
     * @param abonnementId the abonnement for which the method is called.
     * @param tripId the trip to be checked.
     * @return true, if the trip is the last completed trip of the given abonnement, otherwise false.
    */
    fun isLastCompletedTrip(abonnementId: String, tripId: String): Boolean

    /**
     * Deletes a car trip.
     * DeleteTripCallback methods are called on success or failure.
     */
    fun deleteTrip(abonnementId: String, tripId: String, callback: DeleteTripCallback)

    /**
     * Registers a callback for Trip interaction results.
     */
    fun register(callback: TripEngineCallback)

    /**
     * Unregisters a callback set by register.
     */
    fun unregister(callback: TripEngineCallback)

    /**
     * Takes no callback; SetTripCategoryCallback, a TripEngineCallback subtype, carries the result
     * and is given to register.
     */
    fun setTripCategory(abonnementId: String, tripId: String, categoryId: String)
    /**
     * Named removeCategoryFromTrip, yet the matching callback methods are
     * onRemoveTripCategorySuccess and onRemoveTripCategoryFailure.
     */
    fun removeCategoryFromTrip(abonnementId: String, tripId: String)

    /**
     * driverId comes back in onSetTripDriverSuccess together with the updated trip.
     */
    fun setTripDriver(abonnementId: String, tripId: String, driverId: String)
    /**
     * Takes no callback; RemoveTripDriverCallback, given to register, carries the updated trip.
     */
    fun removeTripDriver(abonnementId: String, tripId: String)

    /**
     * note is a plain String here, while SetTripNoteCallback reports a Note.
     */
    fun setTripNote(abonnementId: String, tripId: String, note: String)
    /**
     * Takes no callback; RemoveTripNoteCallback, given to register, carries the updated trip.
     */
    fun removeTripNote(abonnementId: String, tripId: String)

    /**
     * Takes the same TripFilter type as fetchTrips. The result goes only to the given
     * ExportTripsCallback.
     */
    public fun exportTrips(abonnementId: String, email: String, tripFilter: TripFilter, callback: ExportTripsCallback)


}
