/*
 * Groups five optional integer scores, any of which may be null, into one Java-serializable value
 * with value equality.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripScore(
    val ecoScore: Int?,
    val idlingScore: Int?,
    val speedingScore: Int?,
    val brakingScore: Int?,
    val accelerationScore: Int?
) : Serializable
