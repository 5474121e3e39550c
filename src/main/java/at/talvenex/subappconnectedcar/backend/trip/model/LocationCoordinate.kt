/*
 * Holds a latitude and longitude pair as an immutable value type that Java serialization can
 * write.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class LocationCoordinate(
    val latitude: Double,
    val longitude: Double
) : Serializable
