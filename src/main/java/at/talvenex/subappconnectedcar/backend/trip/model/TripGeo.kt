/*
 * Pairs start and end addresses, zones and coordinates with a route geometry string, and every
 * field may be null.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripGeo(
    val startAddress: TripAddress?,
    val endAddress: TripAddress?,
    val startZone: TripZone?,
    val endZone: TripZone?,
    val startLocation: LocationCoordinate?,
    val endLocation: LocationCoordinate?,
    val routeGeometry: String?
) : Serializable
