/*
 * Bridges fuel and parking-price preferences between Smr.settings and the string keys used by the
 * automotive delegate. The read methods turn settings enums into keys, while setPreferredFuelType
 * copies FuelEngine's preferred fuel into Smr.settings on the main dispatcher.
 */
package at.talvenex.android.auto.smr

import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate
import at.talvenex.smr.Smr
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.subappfuel.backend.engines.FuelEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AutoSmrPreferences: AutoSmrPreferencesDelegate {
    override fun getPreferredFuelType(): String =
        getPreferredFuelTypeFromSmrFuelType(Smr.settings.fuelType)

    /**
     * Returns at once, and the setting is written later in a coroutine on the main thread, so a
     * getPreferredFuelType call right after may still see the old value.
     */
    override fun setPreferredFuelType() {
        GlobalScope.launch(Dispatchers.Main) {
            Smr.settings.setFuelType(
                getSmrFuelTypeFromPreferredFuelType()
            )
        }
    }

    private fun getSmrFuelTypeFromPreferredFuelType(): FuelType {
        val preferredFuelKey = FuelEngine.getInstance().preferredFuel?.key
        // With no preferred fuel (null key) or a key other than the three listed, UNKNOWN is
        // stored.
        return when(preferredFuelKey){
            "diesel" -> FuelType.DIESEL
            "super" -> FuelType.GASOLINE
            "erdgas" -> FuelType.NATURAL_GAS
            else -> FuelType.UNKNOWN
        }
    }

    override fun getParkingPriceOption(): String =
        getParkingPriceOptionFromParkingPriceMode(Smr.settings.parkingPriceMode)

    /**
     * UNKNOWN and any other value fall back to "diesel", so an UNKNOWN written by
     * setPreferredFuelType reads back as "diesel".
     */
    private fun getPreferredFuelTypeFromSmrFuelType(fuelType: FuelType): String =
        when(fuelType){
            FuelType.DIESEL -> "diesel"
            FuelType.GASOLINE -> "super"
            FuelType.NATURAL_GAS -> "erdgas"
            else -> "diesel"
        }

    /**
     * Any mode other than HOURLY or MONTHLY is reported as "price_hour".
     */
    private fun getParkingPriceOptionFromParkingPriceMode(parkingPriceMode: ParkingPriceMode): String =
        when (parkingPriceMode){
            ParkingPriceMode.HOURLY -> "price_hour"
            ParkingPriceMode.MONTHLY -> "price_month"
            else -> "price_hour"
        }
}
