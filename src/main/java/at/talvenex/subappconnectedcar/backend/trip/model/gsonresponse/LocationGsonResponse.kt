/*
 * Carries a nullable latitude and longitude as plain doubles, with no range checks applied.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class LocationGsonResponse(
    val lat: Double?,
    val lon: Double?
)
