package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

/**
 * Pairs a nullable event type string with a nullable TripEventLocationGsonResponse location.
 */
data class TripEventGsonResponse(
    val location: TripEventLocationGsonResponse?,
    val type: String?
)
