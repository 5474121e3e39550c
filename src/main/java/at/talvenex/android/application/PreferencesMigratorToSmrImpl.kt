/*
 * Copies the preferred fuel type and parking price option held by the fuel and parking engines
 * into Smr.settings. The two should methods compare the last installed version with one shared
 * threshold. The two handle methods read the engine value, map it to the smr enum and write it.
 */
package at.talvenex.android.application

import at.talvenex.smr.Smr
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.subappfuel.backend.engines.FuelEngine
import at.talvenex.subappparking.backend.engines.ParkingEngine

internal class PreferencesMigratorToSmrImpl(
    private val appVersionRepository: AppVersionRepository,
) : PreferencesMigratorToSmr {

    override suspend fun handleFuelTypePreferencesMigratorToSmr(): Boolean {
        return handlePreferencesFuelTypeMigration()
    }

    override suspend fun handleParkingPriceTypePreferencesMigratorToSmr(): Boolean {
        return handlePreferencesParkingPriceTypeMigration()
    }

    override fun shouldMigrateFuelType(): Boolean {
        val lastInstalledAppVersion = appVersionRepository.lastInstalledVersion()
        // Example: 60000033 gives true and 60000034 gives false. A stored 0 or negative value also
        // gives true.
        return lastInstalledAppVersion <= versionWhichRequiresUserSmrSettingsMigration()
    }

    override fun shouldMigrateParkingPriceType(): Boolean {
        val lastInstalledAppVersion = appVersionRepository.lastInstalledVersion()
        return lastInstalledAppVersion <= versionWhichRequiresUserSmrSettingsMigration()
    }

    // get parking price option from preferences and set it in smr settings
    private suspend fun handlePreferencesParkingPriceTypeMigration(): Boolean {
        val smrSettings = Smr.settings
        val parkingPriceType = getSmrParkingPriceTypeFromPreferredPrice()
        smrSettings.setParkingPriceMode(parkingPriceType)
        // Always reports success, so this step never makes migrateData fail.
        return true
    }

    /**
     * Option 1 maps to monthly, and every other value, 0 included, falls back to hourly.
     */
    private fun getSmrParkingPriceTypeFromPreferredPrice(): ParkingPriceMode =
        when (ParkingEngine.getInstance().parkingPriceOption) {
            1 -> ParkingPriceMode.MONTHLY
            else -> ParkingPriceMode.HOURLY
        }

    // get preferredFuel from preferences and set it in smr settings
    private suspend fun handlePreferencesFuelTypeMigration(): Boolean {
        val smrSettings = Smr.settings
        val fuelType = getSmrFuelTypeFromPreferredFuelType()
        smrSettings.setFuelType(fuelType)
        return true
    }

    /**
     * A null preference, a null key or any key other than the three listed all give UNKNOWN.
     */
    private fun getSmrFuelTypeFromPreferredFuelType(): FuelType {
        val preferredFuel =
            FuelEngine.getInstance().preferredFuel ?: return FuelType.UNKNOWN

        // The elvis in the when subject returns UNKNOWN early, before any branch is matched.
        return when (preferredFuel.key ?: return FuelType.UNKNOWN) {
            "diesel" -> FuelType.DIESEL
            "erdgas" -> FuelType.NATURAL_GAS
            "super" -> FuelType.GASOLINE
            else -> FuelType.UNKNOWN
        }
    }

    // installations up to and including this version still need their settings migrated to smr settings
    private fun versionWhichRequiresUserSmrSettingsMigration(): Long = 60000033
}
