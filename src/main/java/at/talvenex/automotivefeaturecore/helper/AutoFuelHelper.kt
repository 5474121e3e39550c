/*
 * Looks up a station's price for a fuel and converts between fuel display labels and fuel type
 * keys. The price lookup walks every price list of the station. It compares each entry's fuel with
 * the type key that FuelEngine derives from the fuel's key.
 */
package at.talvenex.automotivefeaturecore.helper

import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.subappfuel.backend.engines.Fuel
import at.talvenex.subappfuel.backend.engines.FuelEngine

object AutoFuelHelper {
    fun getPriceForFuel(fuel: Fuel, station: AutoFuelStation): Double? {
        // Each match overwrites this, so the last matching entry across all lists wins. With no
        // match the result is null.
        var price: Double? = null
        station.priceList.forEach { stationPrice ->
            val priceList = stationPrice.prices
            // A price list whose prices are null is skipped.
            priceList?.forEach {
                // The fuel's key gives its type ("erdgas" -> "NATURAL_GAS"); the match ignores case.
                // An entry whose fuel is null never matches.
                if (it.fuel?.uppercase() == FuelEngine.getPreferredFuelTypeKeyFromFuelType(fuel.key)) {
                    price = it.price
                }
            }
        }
        return price
    }

    /**
     * This is the inverse of the function below. For example, "DIESEL" gives "Diesel", while null
     * or an unknown key gives null.
     */
    fun getPreferredFuelTypeValueFromFuelType(fuelType: String?): String? {
        return when (fuelType) {
            "NATURAL_GAS" -> "Erdgas"
            "GASOLINE_SUPER" -> "Super"
            "DIESEL" -> "Diesel"
            else -> null
        }
    }

    fun getPreferredFuelTypeKeyFromFuelType(fuelType: String?): String? {
        return when (fuelType) {
            "Super" -> "GASOLINE_SUPER"
            "Diesel" -> "DIESEL"
            "Erdgas" -> "NATURAL_GAS"
            else -> null
        }
    }

}
