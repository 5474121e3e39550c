/*
 * Groups fuel consumption, emissions and start and end fuel levels as Doubles, any of which may be
 * absent.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripFuel(
    val averageFuelConsumption: Double?,
    val fuelConsumption: Double?,
    val emissions: Double?,
    val startFuelLevel: Double?,
    val endFuelLevel: Double?
) : Serializable
