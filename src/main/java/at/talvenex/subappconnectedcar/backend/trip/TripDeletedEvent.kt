/*
 * Carries the IDs of a deleted trip; abonnementId may be null but tripId may not.
 */
package at.talvenex.subappconnectedcar.backend.trip

public class TripDeletedEvent (var abonnementId: String?, var tripId: String) {
}
