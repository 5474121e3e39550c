/*
 * Defines the contract for the user's per-mode transportation settings: a StateFlow of the current
 * settings, the fixed defaults, a check against them, and suspend calls that save the settings or
 * reset all of them or one mode's fuel costs.
 */
package at.talvenex.smr.data.transportation

import kotlinx.coroutines.flow.StateFlow

interface TransportationRepository {

    val supportedTransportationModes: Set<TransportationMode>

    val transportationSettings: StateFlow<TransportationModeSettings>
    val defaultTransportationSettings: TransportationModeSettings

    suspend fun saveTransportationSettings(settings: TransportationModeSettings)
    fun areDefaultSettings(settings: TransportationModeSettings): Boolean
    suspend fun resetTransportationSettings(): TransportationModeSettings
    suspend fun resetFuelCostsForTransportationMode(mode: TransportationMode): TransportationModeSettings
}
