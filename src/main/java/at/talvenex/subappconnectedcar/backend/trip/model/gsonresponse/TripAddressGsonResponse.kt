/*
 * Holds five nullable address parts, from street line to country, compared by value.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripAddressGsonResponse(
    val streetLine: String?,
    val locality: String?,
    val areaCode: String?,
    val stateRegion: String?,
    val country: String?
)
