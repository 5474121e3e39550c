/*
 * Latitude and longitude pair nested in the device response; Gson leaves either value null when
 * its key is missing.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate.dto

data class LocationGsonResponse(
    val lat: Double?,
    val lon: Double?
)
