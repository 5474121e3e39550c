/*
 * Turns a fetched sites DTO into the dashboard sites widget result, one entry per result that
 * carries enough data. mapTalvenexSites reads the header, the first address, the operator contact
 * and the computed opening information from each nullable result, then passes them to
 * mapSiteWidgetData. That method throws IllegalArgumentException when identifier, category, name
 * or location is null. The throw is caught per entry, so mapNotNull drops only that entry. A null
 * data list gives an empty result.
 */
package dashboard.engines.newdashboardfetchresult.sites

import at.talvenex.subappsites.backend.engines.WidgetSite

import com.google.android.gms.maps.model.LatLng

class SitesWidgetMapper {

    /**
     * The output keeps the order of results.data, minus any dropped entries.
     */
    fun mapTalvenexSites(results: DashboardSitesWidgetFetchResultDTO): NewDashboardSitesWidgetFetchResult {
        if(results.data == null) {
            return NewDashboardSitesWidgetFetchResult(emptyList(), false)
        }
        val sites = results.data?.mapNotNull { result ->

            val data = result?.data
            val addresses = data?.addresses
            val header = data?.header
            val computed = result?.computed

            val identifier = header?.id
            // Only the first category and the first name are used; an empty category list gives
            // null, which drops the entry.
            val category = header?.categories?.firstOrNull()
            val name = header?.names?.firstOrNull()?.value

            val contact = data?.dataOperator
            val phone = contact?.phone ?: ""
            val email = contact?.email ?: ""

            // Address parts come from the first address only; missing parts become empty strings
            // and never drop the entry.
            val street = addresses?.firstOrNull()?.street ?: ""
            val hnr = addresses?.firstOrNull()?.houseNumber ?: ""
            val city = addresses?.firstOrNull()?.city ?: ""
            val plz = addresses?.firstOrNull()?.postalCode ?: ""

            // A location is built only when the first address has both latitude and longitude, and
            // the non-null assertions rely on this check; a null location drops the entry.
            val distanceFrom = if(addresses?.firstOrNull()?.latitude!=null && addresses.firstOrNull()?.longitude!=null) {
                LatLng(addresses.first()!!.latitude!!, addresses.first()!!.longitude!!)
            } else {
                null
            }

            val minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen
            val minutesLeftClosed = computed?.openingInformation?.minutesLeftClosed

            val computedDisplayName = computed?.displayName
            // A non-empty computed displayName wins; otherwise the first name is used, or an empty
            // string, which still passes the null check. Example: computed "" and name "Town hall"
            // give "Town hall".
            val displayName = if(computedDisplayName.isNullOrEmpty()) {
                if(name != null) name else ""
            } else {
                computedDisplayName
            }

            // Missing minute counts are passed as -1.
            val site = try{
                mapSiteWidgetData(identifier,category,displayName,street,hnr,city,plz,phone,email,distanceFrom,minutesLeftOpen ?: -1,minutesLeftClosed ?: -1)
            } catch (e: IllegalArgumentException) {
                print("Could not map traffic event: ${e.localizedMessage}")
                null
            }

            site
        }
        return NewDashboardSitesWidgetFetchResult(
            sites ?: emptyList(), false
        )
    }

    private fun mapSiteWidgetData(
        identifier: String?,
        category: String?,
        name: String?,
        street: String,
        hnr: String,
        city: String,
        plz: String,
        phone: String,
        email: String,
        location: LatLng?,
        minutesLeftOpen: Int,
        minutesLeftClosed: Int
    ): NewDashboardSitesWidgetFetchResult.NewDashboardSitesWidgetData {
        if (identifier == null) {
            throw IllegalArgumentException("identifier is null")
        }
        if (category == null) {
            throw IllegalArgumentException("category is null")
        }
        if (name == null) {
            throw IllegalArgumentException("name is null")
        }
        if (location == null) {
            throw IllegalArgumentException("location is null")
        }
        val site = WidgetSite(
            identifier = identifier,
            category = category,
            name = name,
            street = street,
            hnr = hnr,
            city = city,
            plz = plz,
            phone = phone,
            email = email,
            location = location,
            minutesLeftOpen = minutesLeftOpen,
            minutesLeftClosed = minutesLeftClosed
        )
        return NewDashboardSitesWidgetFetchResult.NewDashboardSitesWidgetData(sites = site)
    }
}
