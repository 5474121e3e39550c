/*
 * Pairs a related item's id with its type; both are non-null strings.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripRelationGsonResponse(
    val id: String,
    val type: String
)
