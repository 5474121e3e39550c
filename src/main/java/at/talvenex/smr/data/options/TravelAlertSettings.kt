/*
 * Singleton settings for travel-alert searches: the filter holds only the search area's geographic
 * selections, the POI repository argument goes unused, and isValid is always true.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

object TravelAlertSettings : Settings<TravelAlertSearchFilter> {
    override val settingsType = SettingsType.TRAVEL_ALERT

    override suspend fun getFilter(
        searchArea: SearchArea,
        poiRepository: PoiRepository
    ): TravelAlertSearchFilter {
        return TravelAlertSearchFilter(searchArea.toGeographicSelections())
    }

    override val isValid: Boolean get() {
        return true
    }
}
