/*
 * Converts a favorite entry into a fuel station response object, returning null when opening
 * information or any mandatory field is missing. Prices from all price lists are merged into one
 * map keyed by fuel string. Null opening durations become -1, and null coordinates leave the
 * object's own defaults in place.
 */
package at.talvenex.subappfuel.backend.engines

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded

class FuelStationMapper {
    fun mapFuelStation(fuelData: MultiFavoriteExpanded): FuelGsonResponse.FuelStationGsonResponse? {
        if (fuelData.openingInformation == null) {
            return null
        }
        // Mandatory fields; without them no station is built
        val favoriteId = fuelData.typeSpecificAttributes?.favorite?.referenceId ?: return null
        val name = fuelData.name ?: return null
        val street = fuelData.street ?: return null
        val zip = fuelData.postalCode ?: return null
        val city = fuelData.city ?: return null

        val fuel: FuelGsonResponse.FuelStationGsonResponse =
            FuelGsonResponse.FuelStationGsonResponse()
        fuel.id = favoriteId
        fuel.title = fuelData.name

        fuel.addr_street = fuelData.street
        fuel.addr_zip = fuelData.postalCode
        fuel.addr_city = fuelData.city
        fuel.addr_street_hnr = fuelData.street + " " + fuelData.houseNumber

        val prices = HashMap<String, FuelGsonResponse.FuelStationGsonResponse.Price>()
        fuelData.typeSpecificAttributes?.fuel?.prices?.forEach { priceList ->
            priceList.prices.forEach {
                it.fuel?.let { fuel ->
                    var priceEntry: FuelGsonResponse.FuelStationGsonResponse.Price =
                        FuelGsonResponse.FuelStationGsonResponse.Price()
                    it.price?.let { price ->
                        priceEntry.price = price.toFloat()
                    }
                    prices[fuel] = priceEntry
                }
            }
            // The same map is reassigned on each outer pass, so it ends up holding entries from
            // every list; with null or empty price lists the field is never set.
            fuel.prices = prices
        }

        fuel.minutesLeftOpen = fuelData.openingInformation?.minutesLeftOpen ?: -1
        fuel.minutesLeftClosed = fuelData.openingInformation?.minutesLeftClosed ?: -1

        fuelData.latitude?.let {
            fuel.latitude = it
        }
        fuelData.longitude?.let {
            fuel.longitude = it
        }
        return fuel
    }

}
