/*
 * Builds a list of AutoParking objects from a fetched parking result, one for each entry in its
 * result list. The weekday is read once, and then each entry's header, address, price, geo,
 * operator and computed opening data are read. Missing values become empty strings, false, -1 or a
 * 0.0 coordinate before the AutoParking constructor is called positionally. The class holds no
 * state, so calls are independent.
 */
package at.talvenex.automotivefeaturecore.backend.mappers

import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParkingFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.parking.ParkingDay

import com.google.android.gms.maps.model.LatLng

import java.util.Calendar
import java.util.Date

class AutoParkingSiteMapper {

    fun parseParkingSpots(results: AutoParkingFetchResultDTO): List<AutoParking> {
        // A null results list gives an empty list; null entries inside it are not skipped and
        // still produce an AutoParking made only of defaults.
        val resultList = results.results ?: return emptyList()
        val parkingSpots = mutableListOf<AutoParking>()

        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the device's default time zone;
        // it is read once, so every entry uses the same day.
        val currentDay = calendar[Calendar.DAY_OF_WEEK]

        for (result in resultList) {
            // Only the first opening window of today is used; on a Tuesday (3), for example, the
            // first tuesday entry supplies the from and to strings.
            val computedDay: ParkingDay? = when (currentDay) {
                1 -> result?.computed?.maxOpeningHours?.sunday?.firstOrNull()
                2 -> result?.computed?.maxOpeningHours?.monday?.firstOrNull()
                3 -> result?.computed?.maxOpeningHours?.tuesday?.firstOrNull()
                4 -> result?.computed?.maxOpeningHours?.wednesday?.firstOrNull()
                5 -> result?.computed?.maxOpeningHours?.thursday?.firstOrNull()
                6 -> result?.computed?.maxOpeningHours?.friday?.firstOrNull()
                7 -> result?.computed?.maxOpeningHours?.saturday?.firstOrNull()
                else -> null
            }

            // Parking data entry
            val data = result?.data
            val dataHeader = data?.header
            val dataAddresses = data?.addresses
            val dataGeoData = data?.geoData
            val computed = result?.computed
            val dataPrices = data?.prices?.firstOrNull()?.prices

            // Parking spot parsing
            val parkingIdentifier = dataHeader?.id
            val parkingName = dataHeader?.names?.firstOrNull()?.value
            val parkingStreet = dataAddresses?.firstOrNull()?.street ?: ""
            val parkingPostal = dataAddresses?.firstOrNull()?.postalCode ?: ""
            val parkingCity = dataAddresses?.firstOrNull()?.city ?: ""
            val parkingHouseNumber = dataAddresses?.firstOrNull()?.houseNumber ?: ""
            // Takes the price of the first price entry whatever its unit, so it can equal the
            // hourly or monthly value below.
            val parkingFreeMinutes = dataPrices?.firstOrNull()?.price
            // Units are matched by exact string, and when several entries share a unit only the
            // first one's price is kept.
            val priceHourly = dataPrices?.filter { it?.unit == "PER_HOUR" }
            val priceMonthly = dataPrices?.filter { it?.unit == "PER_MONTH" }
            val isPriceHourlyAvailable = priceHourly?.isNotEmpty() ?: false
            val isPriceMonthlyAvailable = priceMonthly?.isNotEmpty() ?: false
            val parkingPriceHourly = if (isPriceHourlyAvailable) priceHourly?.first()?.price else null
            val parkingPriceMonthly = if (isPriceMonthlyAvailable) priceMonthly?.first()?.price else null
            val parkingType = dataHeader?.categories ?: emptyList()
            // -1 marks missing opening information.
            val parkingMinutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: -1
            val parkingLatitude = dataGeoData?.coordinates?.firstOrNull()?.latitude
            val parkingLongitude = dataGeoData?.coordinates?.firstOrNull()?.longitude
            // A missing latitude or longitude falls back to 0.0, so the spot is still listed but
            // placed on the equator or prime meridian.
            val parkingLatLng = LatLng(parkingLatitude ?: 0.0, parkingLongitude ?: 0.0)
            val parkingOperatorPhone = data?.dataOperator?.phone

            // New Parking Spot object parsing
            val parking = AutoParking(
                parkingIdentifier ?: "",
                parkingName ?: "",
                parkingStreet,
                parkingPostal,
                parkingCity,
                parkingHouseNumber,
                parkingFreeMinutes,
                parkingPriceHourly,
                parkingPriceMonthly,
                "",
                parkingLatLng,
                parkingType,
                isPriceHourlyAvailable,
                isPriceMonthlyAvailable,
                parkingMinutesLeftOpen,
                computedDay?.from ?: "",
                computedDay?.to ?: "",
                parkingOperatorPhone
            )
            parkingSpots.add(parking)
        }

        return parkingSpots
    }

}
