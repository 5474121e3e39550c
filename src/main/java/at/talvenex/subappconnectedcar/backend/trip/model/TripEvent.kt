/*
 * Pairs an event type string with the coordinate where it happened.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripEvent(
    val type: String,
    val location: LocationCoordinate,
) : Serializable
