/*
 * Holds three boolean pass-road search options and turns them into a PassroadSearchFilter for a
 * given search area. Moshi reads and writes these options under the same JSON names. The
 * repository is queried for favorite ids only when favoritesOnly is set.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.PassroadRoadConnection
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassroadSettings(
    @Json(name = "suitableForCampers")
    val suitableForCampers: Boolean = false,

    @Json(name = "openAllYear")
    val openAllYear: Boolean = false,

    @Json(name = "favoritesOnly")
    val favoritesOnly: Boolean = false
) : Settings<PassroadSearchFilter> {
    override val settingsType = SettingsType.PASSROAD

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): PassroadSearchFilter {
        return PassroadSearchFilter(
            searchArea.toGeographicSelections(),
            if (suitableForCampers || openAllYear) {
                PassroadRoadConnection(
                    if (suitableForCampers) true else null,
                    if (openAllYear) true else null
                )
            } else {
                null
            },
            favoritesOnly,
            if (favoritesOnly) {
                FavoriteOnlyPoiIdSelections(
                    poiRepository.getFavoriteIdsForSettings(settingsType)
                )
            } else {
                // The id selection object is always present, and its list is null when results are
                // not limited to favorites.
                FavoriteOnlyPoiIdSelections(
                    null
                )
            }
        )
    }

    override val isValid get() = true
}
