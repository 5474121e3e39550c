/*
 * Keeps the transportation settings in a StateFlow that is backed by a JSON string in shared
 * preferences and serialized with Moshi. At construction the stored JSON is parsed, and the
 * built-in defaults are used when it is absent or fails to parse. A stored list that has no
 * motorcycle entry gets a disabled one inserted. Every save goes through
 * saveTransportationSettings, which updates the flow and then rewrites the stored string, and both
 * reset methods save their result that way.
 */
package at.talvenex.smr.data.transportation

import at.talvenex.smr.util.Constants
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.sharedprefs.PrefDelegate

import com.squareup.moshi.Moshi

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TransportationRepositoryImpl(private val sharedPreferences: PrefDelegate, private val moshi: Moshi) :
    TransportationRepository {
    companion object {
        private const val TRANSPORTATION_SETTINGS_KEY = "TRANSPORTATION_SETTINGS"
    }

    /**
     * Seeded once at construction from storage, and changed afterwards only by the emit in
     * saveTransportationSettings. Calling defaultTransportationSettings inside this initializer
     * works despite its later declaration, because it is a getter with no backing field.
     */
    private val mutableTransportationSettingsFlow: MutableStateFlow<TransportationModeSettings> =
        MutableStateFlow(loadTransportationSettings())

    override val transportationSettings: StateFlow<TransportationModeSettings>
        get() = mutableTransportationSettingsFlow

    /**
     * Includes every mode in the current list, enabled or not, so disabling a mode does not remove
     * it from this set.
     */
    override val supportedTransportationModes: Set<TransportationMode>
        get() = transportationSettings.value.modes.map { it.mode }.toSet()

    private fun loadTransportationSettings(): TransportationModeSettings {
        val persistedSettings: TransportationModeSettings? = loadTransportationSettingsFromSharedPrefs()
        val defaultTransportationSettings: TransportationModeSettings = this.defaultTransportationSettings
        val transportationSettings: TransportationModeSettings

        if (persistedSettings != null) {
            // Only MOTORCYCLE is looked for; a stored list that contains it is used exactly as
            // stored.
            if (persistedSettings.modes.any {it.mode == TransportationMode.MOTORCYCLE }) {
                transportationSettings = persistedSettings
            } else {
                // the user persisted its settings but does not have motorcycle yet
                // so we add motorcycle after bicycle
                val bicyclePosition: Int = persistedSettings.modes.indexOfFirst { it.mode == TransportationMode.BICYCLE}
                val editableSettingsList = persistedSettings.modes.toMutableList()
                val motorcycleFromDefaultCosts : TransportationModeSetting = defaultTransportationSettings.modes.first {it.mode == TransportationMode.MOTORCYCLE}.copy(enabled = false)
                // With the default order, bicycle at index 3 puts motorcycle at index 4. If no
                // bicycle entry exists, indexOfFirst gives -1 and motorcycle goes first, at index
                // 0. The inserted copy keeps the default fuel costs but is disabled.
                editableSettingsList.add(bicyclePosition + 1, motorcycleFromDefaultCosts)

                // The migrated list is not written back here; it only reaches storage on the next
                // save.
                transportationSettings = persistedSettings.copy(modes = editableSettingsList)
            }
        } else {
            // 1st time usage of the app, we load the default settings
            transportationSettings = defaultTransportationSettings
        }
        return transportationSettings
    }

    /**
     * A fresh list is built on each access, and its order is the one areDefaultSettings compares
     * against. Car and public transport start enabled, and only car, motorcycle, camper and
     * trailer carry fuel costs.
     */
    override val defaultTransportationSettings: TransportationModeSettings
        get() = TransportationModeSettings(
            listOf(
                TransportationModeSetting(mode = TransportationMode.CAR, enabled = true, fuelCosts = FuelCosts(Constants.FUEL_COSTS_PRICE,Constants.FUEL_COSTS_CONSUMPTION_CAR)),
                TransportationModeSetting(mode = TransportationMode.PUBLIC_TRANSPORT, enabled = true, fuelCosts = null),
                TransportationModeSetting(mode = TransportationMode.PEDESTRIAN, enabled = false, fuelCosts = null),
                TransportationModeSetting(mode = TransportationMode.BICYCLE, enabled = false, fuelCosts = null),
                TransportationModeSetting(mode = TransportationMode.MOTORCYCLE, enabled = false, fuelCosts = FuelCosts(Constants.FUEL_COSTS_PRICE,Constants.FUEL_COSTS_CONSUMPTION_MOTORCYCLE)),
                TransportationModeSetting(mode = TransportationMode.PARK_N_RIDE, enabled = false, fuelCosts = null),
                TransportationModeSetting(mode = TransportationMode.BIKE_N_RIDE, enabled = false, fuelCosts = null),
                TransportationModeSetting(mode = TransportationMode.CAMPER, enabled = false, fuelCosts = FuelCosts(Constants.FUEL_COSTS_PRICE,Constants.FUEL_COSTS_CONSUMPTION_CAMPER)),
                TransportationModeSetting(mode = TransportationMode.TRAILER, enabled = false, fuelCosts = FuelCosts(Constants.FUEL_COSTS_PRICE,Constants.FUEL_COSTS_CONSUMPTION_TRAILER)),
            )
        )

    /**
     * Returns null when nothing is stored, when fromJson yields null or when parsing throws, in
     * which case the exception is logged. The caller then falls back to the defaults.
     */
    private fun loadTransportationSettingsFromSharedPrefs(): TransportationModeSettings? {
        var transportationSettings: TransportationModeSettings? = null
        val transportationSettingsJson: String? = sharedPreferences.getString(TRANSPORTATION_SETTINGS_KEY)
        if (transportationSettingsJson != null) {
            try {
                transportationSettings = moshi.adapter(TransportationModeSettings::class.java).fromJson(transportationSettingsJson)
            } catch (exception: Exception) {
                exception.log()
            }
        }
        return transportationSettings
    }

    override suspend fun saveTransportationSettings(settings: TransportationModeSettings) {
        // The flow is updated before serializing, so collectors see the new settings before they
        // are written to storage.
        mutableTransportationSettingsFlow.emit(settings)
        val transportationSettingsJson: String? =
            moshi.adapter(TransportationModeSettings::class.java).toJson(settings)
        if (transportationSettingsJson != null) {
            sharedPreferences.saveString(
                TRANSPORTATION_SETTINGS_KEY to transportationSettingsJson
            )
        }
    }

    override fun areDefaultSettings(settings: TransportationModeSettings): Boolean {
        // List equality is ordered, so the same entries in a different order do not count as
        // default.
        return settings.modes.toList() ==
                defaultTransportationSettings.modes.toList()
    }

    override suspend fun resetTransportationSettings(): TransportationModeSettings {
        val defaultTransportationSettings: TransportationModeSettings = this.defaultTransportationSettings
        // Saving updates both the flow and storage, so the returned defaults are already current.
        saveTransportationSettings(defaultTransportationSettings)
        return defaultTransportationSettings
    }

    override suspend fun resetFuelCostsForTransportationMode(mode: TransportationMode): TransportationModeSettings {
        val defaultTransportationSettings: TransportationModeSettings = this.defaultTransportationSettings
        // Starts from the stored settings with the motorcycle migration applied, not from the
        // flow's current value.
        val transportationSettings = loadTransportationSettings()
        // The entry is replaced by its default, keeping the current enabled flag. A mode missing from
        // the defaults is dropped, because mapNotNull skips the null.
        val newModes = transportationSettings.modes.mapNotNull {
            if (it.mode == mode) {
                defaultTransportationSettings.modes.firstOrNull { defaultMode -> defaultMode.mode == mode }?.copy(enabled = it.enabled)
            } else {
                it
            }
        }
        val newSettings = transportationSettings.copy(modes = newModes)
        saveTransportationSettings(newSettings)
        return newSettings
    }
}
