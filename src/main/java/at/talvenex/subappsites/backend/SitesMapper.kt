/*
 * Turns one expanded multi-favorite into a site response object. It returns null when any required
 * field is missing, when the name equals the excluded label, or when the coordinates are not both
 * positive.
 */
package at.talvenex.subappsites.backend

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.subappsites.backend.engines.SitesGsonResponse

class SitesMapper {
    fun mapFavoriteSites(siteData: MultiFavoriteExpanded): SitesGsonResponse.Site? {
        // Every field tested here must be non-null, but city is not required and may stay null. An
        // empty categories list still passes the check and leaves the category null.
        val site = if (
            siteData.typeSpecificAttributes?.favorite?.referenceId != null
            && siteData.houseNumber != null
            && siteData.name != null
            && siteData.name != "Mein Stützpunkt"
            && siteData.id != null
            && siteData.street != null
            && siteData.postalCode != null
            && null != siteData.typeSpecificAttributes?.talvenex?.categories
        ) {
            SitesGsonResponse.Site().also {
                it.id = siteData.typeSpecificAttributes?.favorite?.referenceId
                it.city = siteData.city
                it.hnr = siteData.houseNumber
                it.name = siteData.name
                it.category = siteData.typeSpecificAttributes?.talvenex?.categories?.firstOrNull()
                it.plz = siteData.postalCode
                it.street = siteData.street
                // Missing opening data turns into -1 for each counter.
                it.minutesLeftOpen = siteData.openingInformation?.minutesLeftOpen?.toInt() ?: -1
                it.minutesLeftClosed =
                    siteData.openingInformation?.minutesLeftClosed?.toInt() ?: -1
                siteData.latitude?.let { lat -> it.lat = lat.toDouble() }
                siteData.longitude?.let { lon -> it.lon = lon.toDouble() }
            }
        } else {
            null
        }

        // A null site or a missing coordinate counts as -1.0. So latitude 0.0 or an absent
        // longitude returns null, and the site is kept only when both values are above zero.
        return if (!((site?.lon ?: -1.0) <= 0) && !((site?.lat ?: -1.0) <= 0)) {
            site
        } else {
            null
        }
    }
}
