/*
 * Declares the store for per-type Settings, exposed as StateFlows, together with the along-route
 * search settings, default filter categories, parking providers and an e-power standalone flag.
 * Save, reset and default checks are suspend functions, while most getters are not.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import kotlinx.coroutines.flow.StateFlow

interface SettingsRepository {
    val searchAlongRouteSettings: StateFlow<PoisAlongRouteSettings>
    suspend fun saveSearchAlongTheRouteSettings(poisAlongRouteSettings: PoisAlongRouteSettings)
    /**
     * The result is typed Settings<*>, so callers must cast or use the generic reset and compare
     * helpers on Settings.
     */
    fun getSettings(settingsType: SettingsType): StateFlow<Settings<*>>
    fun saveDefaultCategories(categories: List<FilterCategory>?)
    suspend fun saveSettings(settings: Settings<*>)
    suspend fun resetSettingsForSettingsType(settingsType: SettingsType): Settings<*>
    suspend fun getParkingProviders(): Set<ParkingProvider>
    suspend fun isDefaultSetting(settings: Settings<*>): Boolean
    fun getDefaultCategories(): List<FilterCategory>
    suspend fun enableEPowerStandalone(enable: Boolean)
    fun isEPowerStandalone(): Boolean
}
