package at.talvenex.automotivefeaturecore.backend.mappers

import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoSitesFetchResultDTO
import com.google.android.gms.maps.model.LatLng
import java.util.Calendar
import java.util.Date

class AutoTalvenexSiteMapper {
    fun parseTalvenexSites(
        results: AutoSitesFetchResultDTO
    ): List<AutoTalvenexSite> {
        val data = results.data ?: return emptyList()

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // The weekday is read once, from the device clock in the default time zone, and shared by
        // every entry.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)


        // Every entry maps to a site, even a null one, which gets empty fields. Only the category
        // filter below removes entries.
        return data.mapNotNull { result ->
            val day = when (dayOfWeek) {
                Calendar.SUNDAY -> result?.computed?.maxOpeningHours?.sunday?.first()
                Calendar.MONDAY -> result?.computed?.maxOpeningHours?.monday?.first()
                Calendar.TUESDAY -> result?.computed?.maxOpeningHours?.tuesday?.first()
                Calendar.WEDNESDAY -> result?.computed?.maxOpeningHours?.wednesday?.first()
                Calendar.THURSDAY -> result?.computed?.maxOpeningHours?.thursday?.first()
                Calendar.FRIDAY -> result?.computed?.maxOpeningHours?.friday?.first()
                Calendar.SATURDAY -> result?.computed?.maxOpeningHours?.saturday?.first()
                else -> null
            }

            val data = result?.data
            val header = data?.header
            val addresses = data?.addresses
            val computed = result?.computed
            AutoTalvenexSite(
                identifier = header?.id.orEmpty(),
                category = header?.categories?.first().orEmpty(),
                name = computed?.displayName?.takeIf { it.isNotEmpty() }
                    ?: header?.names?.first()?.value.orEmpty(),
                street = addresses?.first()?.street.orEmpty(),
                houseNumber = addresses?.first()?.houseNumber.orEmpty(),
                city = addresses?.first()?.city.orEmpty(),
                postalCode = addresses?.first()?.postalCode.orEmpty(),
                phone = data?.dataOperator?.phone,
                email = data?.dataOperator?.email.orEmpty(),
                location = LatLng(
                    addresses?.first()?.latitude ?: 0.0, addresses?.first()?.longitude ?: 0.0
                ),
                minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: -1,
                todayOpenFrom = day?.from ?: "",
                todayOpenTo = day?.to ?: ""
            )
        }.filter {
            // Both spellings of the bicycle category are excluded. An entry with no category maps
            // to "" and is kept.
            it.category != "FAHRRAD_STATION" && it.category != "BICYCLE_STATION"
        }
    }
}
