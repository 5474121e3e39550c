/*
 * Holds the camping search preferences, which are two category toggles plus favourites-only and
 * open-next-hour flags. It turns them into a CampingSearchFilter for a given search area, and into
 * tracking labels.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.CampingCategory
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.ui.logic.data.SearchArea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampingSettings(
    @Json(name = "camping") val camping: Boolean = true,
    @Json(name = "camper") val camper: Boolean = true,
    @Json(name = "favouriteOnly") val favoritesOnly: Boolean = false,
    @Json(name = "openNextHour") val openNextHour: Boolean = false,
) : Settings<PoiFilter> {
    override val settingsType: SettingsType
        get() = SettingsType.CAMPING

    /**
     * With both categories off, the category list built in getFilter would be empty, so at least
     * one must be on.
     */
    override val isValid: Boolean get() = camping || camper

    override suspend fun getFilter(
        searchArea: SearchArea,
        poiRepository: PoiRepository
    ): PoiFilter {
        // Only enabled categories enter the list: camping on and camper off gives [CAMPING].
        // openNextHour becomes null when it is off. The repository is asked for favourite ids only
        // when favoritesOnly is set; otherwise the id list is null.
        return CampingSearchFilter(
            geographic = searchArea.toGeographicSelections(),
            category = PoiValuesData(
                values = listOfNotNull(
                    CampingCategory.CAMPING.takeIf { camping },
                    CampingCategory.CAMPER.takeIf { camper },
                )
            ),
            openNextHour = OpeningHoursSelections(openNextHour).takeIf { openNextHour },
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(
                list = if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null
            ),
        )
    }

    /**
     * With both toggles on this returns ["camping", "camper"], always in that order; with both off
     * it returns an empty list.
     */
    fun getTrackingTypes() = buildList {
        if (camping) add("camping")
        if (camper) add("camper")
    }
}
