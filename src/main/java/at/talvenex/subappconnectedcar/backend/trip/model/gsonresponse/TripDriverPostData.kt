/*
 * Wraps a non-null TripDriver as its only field, named data.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripDriverPostData(
    val data: TripDriver
)
