/*
 * Zone reference whose id and name are both nullable, so either may be absent.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripZoneGsonResponse(
    val id: String?,
    val name: String?
)
