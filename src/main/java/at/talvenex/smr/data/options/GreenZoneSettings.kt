/*
 * Green-zone search settings whose filter is just the search area's geographic selections. The POI
 * repository argument goes unused, and these settings always report themselves as valid.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

class GreenZoneSettings : Settings<GreenZonesSearchFilter> {
    override val settingsType: SettingsType get() = SettingsType.GREENZONE

    override suspend fun getFilter(
        searchArea: SearchArea,
        poiRepository: PoiRepository
    ): GreenZonesSearchFilter = GreenZonesSearchFilter(
        searchArea.toGeographicSelections()
    )

    override val isValid: Boolean get() = true
}
