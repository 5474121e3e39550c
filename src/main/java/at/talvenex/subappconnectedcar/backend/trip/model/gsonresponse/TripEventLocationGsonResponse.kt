package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

/**
 * Holds a nullable latitude and longitude, the same shape as LocationGsonResponse.
 */
data class TripEventLocationGsonResponse(
    val lat: Double?,
    val lon: Double?
)
