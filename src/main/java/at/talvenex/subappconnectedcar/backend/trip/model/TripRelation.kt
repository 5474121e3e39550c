/*
 * Pairs a required id with a required type string; neither can be null, and the value is
 * Java-serializable.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripRelation(
    val id: String,
    val type: String
) : Serializable
