package at.talvenex.smr.api

import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory

/**
 * Smr.init resolves this from Koin. Persisting setters suspend. setAppName and enableOnboarding
 * are plain functions, so the non-suspending init can call them.
 */
interface SmrSettings {
    /**
     * Read synchronously from the current stored fuel settings.
     */
    val fuelType: FuelType

    /**
     * Sets the fuel type used for fuel price POIs on the map and for fuel price alerts.
     *
     * This should be managed by a user setting.
     *
     * @param fuelType the fuel type used for fuel price POIs on the map and for fuel price alerts.
     */
    suspend fun setFuelType(fuelType: FuelType)

    /**
     * Read synchronously from the current stored parking settings.
     */
    val parkingPriceMode: ParkingPriceMode

    /**
     * Sets the price mode used for parking POIs on the map and for parking price alerts.
     *
     * This should be managed by a user setting.
     *
     * @param parkingPriceMode determines if the default price or the reduced price parking POIs should be shown.
     */
    suspend fun setParkingPriceMode(parkingPriceMode: ParkingPriceMode)

    /**
     * While this flag is set to true, a notification indicating that tracking location is in progress will be shown.
     * This should be managed by a user setting.
     *
     * @param enabled When true, a notification indicating that tracking location is in progress will be shown.
     */
    suspend fun setTrackingNotification(enabled: Boolean): Unit

    /**
     * Read synchronously, with no suspension.
     */
    val trackingNotification: Boolean

    /**
     * Sets the default categories that should be active for the AutoConfig and Simple AutoConfig
     *
     * @param categories the default categories
     */
    suspend fun setDefaultPoiCategories(categories: List<FilterCategory>? = null)

    /**
     * Enable E-POWER standalone functionality.
     *
     * If true, E-POWER can be used independently of the SMR framework.
     * Otherwise, all E-POWER functionality will be left up to the host application.
     *
     * @param enable whether E-POWER runs standalone
     */
    suspend fun enableEPowerStandalone(enable: Boolean): Unit

    /**
     * Sets the app name for the navigation notification
     *
     * @param appName string value
     */
    fun setAppName(appName: String)

    /**
     * Enables the splashscreen and onboarding modules
     *
     * @param enable whether onboarding is enabled
     */
    fun enableOnboarding(enable: Boolean)
}
