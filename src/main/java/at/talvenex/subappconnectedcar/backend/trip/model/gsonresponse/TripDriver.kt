/*
 * Wraps one nullable pilot id, which TripDriverPostData nests under its data field.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripDriver(
    val pilotId: String?
)
