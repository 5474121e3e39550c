/*
 * Turns a sites fetch result into a list of AutoTalvenexSite values. It reads the weekday once per
 * call and gives each entry that day's first opening slot. Names, address fields, operator contact
 * and a location from the first address are copied with empty or zero fallbacks. Sites whose first
 * category marks a bicycle station are removed after mapping.
 */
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
        // A null data list ends the call with an empty list.
        val data = results.data ?: return emptyList()

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // The weekday is read once, so every entry in one call uses the same day, even if the list
        // is mapped across midnight.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)


        // The lambda never returns null, so a null entry still yields a site with empty strings, a
        // 0.0 location and -1 minutes. Here mapNotNull acts like map.
        return data.mapNotNull { result ->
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
            val header = data?.header
            val addresses = data?.addresses
            val computed = result?.computed
            // The name prefers a non-empty computed displayName. For example, a displayName of ""
            // with a header name "X" gives "X".
            AutoTalvenexSite(
                identifier = header?.id.orEmpty(),
                category = header?.categories?.firstOrNull().orEmpty(),
                name = computed?.displayName?.takeIf { it.isNotEmpty() }
                    ?: header?.names?.firstOrNull()?.value.orEmpty(),
                street = addresses?.firstOrNull()?.street.orEmpty(),
                houseNumber = addresses?.firstOrNull()?.houseNumber.orEmpty(),
                city = addresses?.firstOrNull()?.city.orEmpty(),
                postalCode = addresses?.firstOrNull()?.postalCode.orEmpty(),
                phone = data?.dataOperator?.phone,
                email = data?.dataOperator?.email.orEmpty(),
                location = LatLng(
                    addresses?.firstOrNull()?.latitude ?: 0.0, addresses?.firstOrNull()?.longitude ?: 0.0
                ),
                minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: -1,
                todayOpenFrom = day?.from ?: "",
                todayOpenTo = day?.to ?: ""
            )
        }.filter {
            // Only the first category is checked. A site with no categories has an empty category
            // and is kept.
            it.category != "FAHRRAD_STATION" && it.category != "BICYCLE_STATION"
        }
    }
}
