/*
 * Implements SmrSettings by delegating to two stores: fuel, parking, default categories and
 * E-POWER go to SettingsRepository, while tracking notification, app name and onboarding go to
 * SmrSettingsRepository. Fuel and parking setters read the current settings object, copy it with
 * one field changed and save the whole object, so other fields keep their values. Every fuel and
 * parking access casts the stored value, so a null or differently typed value throws.
 */
package at.talvenex.smr.api

import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class SmrSettingsImpl(
    private val settingsRepository: SettingsRepository,
    private val smrSettingsRepository: SmrSettingsRepository,
) : SmrSettings {

    /**
     * Reads the current value on each access; nothing is cached here.
     */
    override val fuelType: FuelType
        get() = (settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings).selectedFuel

    /**
     * Read-modify-write: a concurrent save between the read and saveSettings can be overwritten by
     * this copy.
     */
    override suspend fun setFuelType(fuelType: FuelType) {
        (settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings).copy(selectedFuel = fuelType)
            .let {
                settingsRepository.saveSettings(it)
            }
    }

    override val parkingPriceMode: ParkingPriceMode
        get() = (settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings).priceMode

    override suspend fun setParkingPriceMode(parkingPriceMode: ParkingPriceMode) {
        (settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings).copy(priceMode = parkingPriceMode)
            .let {
                settingsRepository.saveSettings(it)
            }
    }

    override val trackingNotification: Boolean
        get() = smrSettingsRepository.getTrackingNotificationSetting()

    override suspend fun setTrackingNotification(enabled: Boolean) {
        smrSettingsRepository.saveTrackingNotificationSetting(enabled)
    }

    /**
     * Null is passed through unchanged to the repository.
     */
    override suspend fun setDefaultPoiCategories(categories: List<FilterCategory>?) {
        settingsRepository.saveDefaultCategories(categories)
    }

    override suspend fun enableEPowerStandalone(enable: Boolean) {
        settingsRepository.enableEPowerStandalone(enable)
    }

    override fun setAppName(appName: String) {
        // Plain property write with no suspension, so init can call it synchronously.
        smrSettingsRepository.appName = appName
    }

    override fun enableOnboarding(enable: Boolean) {
        smrSettingsRepository.enableOnboarding(enable)
    }

}
