/*
 * Connects the dashboard fuel widget's preferences to the Smr settings, translating between Smr
 * enum values and the widget's string keys. Reads map the stored Smr value to a key. Setting the
 * fuel type copies FuelEngine's preferred fuel into Smr asynchronously.
 */
package at.talvenex.android.myoeamtc

import at.talvenex.smr.Smr
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.subappfuel.backend.engines.FuelEngine

import dashboard.widget.fuel.DashboardSmrPreferencesDelegate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DashboardSmrPreferences : DashboardSmrPreferencesDelegate {

    override fun getPreferredFuelType(): String {
        return Smr.settings.fuelType.getPreferredFuelTypeFromSmrFuelType()
    }

    /**
     * Returns before the setting is written, because the write is launched later on the main
     * thread in GlobalScope and is not tied to any lifecycle.
     */
    override fun setPreferredFuelType() {
        GlobalScope.launch(Dispatchers.Main) {
            Smr.settings.setFuelType(getSmrFuelTypeFromPreferredFuelType())
        }
    }

    override fun getParkingPriceOption() =
        Smr.settings.parkingPriceMode.getParkingPriceOptionFromParkingPriceMode()

    /**
     * Any fuel type other than these three, UNKNOWN included, reads back as diesel.
     */
    private fun FuelType.getPreferredFuelTypeFromSmrFuelType(): String = when (this) {
        FuelType.DIESEL -> "diesel"
        FuelType.GASOLINE -> "super"
        FuelType.NATURAL_GAS -> "erdgas"
        else -> "diesel"
    }

    /**
     * A missing preferred fuel or an unrecognised key gives UNKNOWN, which getPreferredFuelType
     * then reports as diesel.
     */
    private fun getSmrFuelTypeFromPreferredFuelType(): FuelType {
        return FuelEngine.getInstance().preferredFuel?.key?.let { key ->
            when (key) {
                "diesel" -> FuelType.DIESEL
                "super" -> FuelType.GASOLINE
                "erdgas" -> FuelType.NATURAL_GAS
                else -> FuelType.UNKNOWN
            }
        } ?: FuelType.UNKNOWN
    }

    /**
     * Any mode other than hourly or monthly falls back to the hourly option.
     */
    private fun ParkingPriceMode.getParkingPriceOptionFromParkingPriceMode(): String {
        return when (this) {
            ParkingPriceMode.HOURLY -> "price_hour"
            ParkingPriceMode.MONTHLY -> "price_month"
            else -> "price_hour"
        }
    }

}
