/*
 * Tunnel search settings with no options: each instance builds its filter from the search area's
 * geographic selections alone, ignores the POI repository, and always reports valid.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

class TunnelSettings: Settings<TunnelSearchFilter> {
    override val settingsType = SettingsType.TUNNEL

    override val isValid: Boolean get() {
        return true
    }

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): TunnelSearchFilter {
        return TunnelSearchFilter(searchArea.toGeographicSelections())
    }
}
