/*
 * Turns a fuel-station fetch result into a list of AutoFuelStation values, one per result entry
 * that carries data. For each entry it picks today's first opening-hours slot from the computed
 * section by the device's current weekday. It then copies the header, operator, first address,
 * first coordinate and prices into the station. The mapper keeps no state, and every call reads
 * the current time afresh.
 */
package at.talvenex.automotivefeaturecore.backend.mappers

import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import com.google.android.gms.maps.model.LatLng
import java.util.Calendar
import java.util.Date

class AutoFuelStationMapper {
    fun parseFuelStations(dto: AutoFuelFetchResultDTO): List<AutoFuelStation> {
        // A null results list gives an empty list, and entries that are null or have null data are
        // dropped by mapNotNull.
        return dto.results?.mapNotNull { result ->
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // DAY_OF_WEEK follows the device's default time zone, so at 23:30 local time on a
            // Sunday the Sunday slot is used. The calendar is built anew for each entry.
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            // Only the first slot of the day is kept. If a day has 06:00–12:00 and 14:00–22:00,
            // the station gets 06:00 and 12:00.
            val day = when (dayOfWeek) {
                Calendar.SUNDAY -> result?.computed?.maxOpeningHours?.sunday?.firstOrNull()
                Calendar.MONDAY -> result?.computed?.maxOpeningHours?.monday?.firstOrNull()
                Calendar.TUESDAY -> result?.computed?.maxOpeningHours?.tuesday?.firstOrNull()
                Calendar.WEDNESDAY -> result?.computed?.maxOpeningHours?.wednesday?.firstOrNull()
                Calendar.THURSDAY -> result?.computed?.maxOpeningHours?.thursday?.firstOrNull()
                Calendar.FRIDAY -> result?.computed?.maxOpeningHours?.friday?.firstOrNull()
                Calendar.SATURDAY -> result?.computed?.maxOpeningHours?.saturday?.firstOrNull()
                else -> null
            }

            val data = result?.data
            if (data == null) {
                null
            } else {
                // Missing text becomes an empty string and missing coordinates become 0.0, so a
                // LatLng is always built. minutesLeftOpen falls back to -1 when opening
                // information is absent, while logoUrl and phoneNumber stay nullable.
                AutoFuelStation(
                    identifier = data.header?.id.orEmpty(),
                    name = data.header?.names?.firstOrNull()?.value.orEmpty(),
                    logoUrl = data.`operator`?.comment?.firstOrNull()?.content,
                    street = data.addresses?.firstOrNull()?.street.orEmpty(),
                    postalCode = data.addresses?.firstOrNull()?.postalCode.orEmpty(),
                    city = data.addresses?.firstOrNull()?.city.orEmpty(),
                    houseNumber = data.addresses?.firstOrNull()?.houseNumber.orEmpty(),
                    location = LatLng(
                        data.geoData?.coordinates?.firstOrNull()?.latitude ?: 0.0,
                        data.geoData?.coordinates?.firstOrNull()?.longitude ?: 0.0
                    ),
                    referenceId = data.operationMode.orEmpty(),
                    operatorLogoId = result.computed?.operatorLogoId.orEmpty(),
                    minutesLeftOpen = result.computed?.openingInformation?.minutesLeftOpen ?: -1,
                    todayOpenFrom = day?.from.orEmpty(),
                    todayOpenTo = day?.to.orEmpty(),
                    priceList = data.prices.orEmpty(),
                    phoneNumber = data.`operator`?.phone)
            }
        } ?: emptyList()
    }
}
