/*
 * Holds the user's partner-point filter toggles, stored as JSON through Moshi, and turns them into
 * a PartnerPoiSearchFilter for a given search area. Seven category flags default to on and become
 * PartnerPoiCategory values through selectedTypes. openNextHour and favoritesOnly default to off
 * and add optional opening-hours and favourite-id restrictions to the filter. isValid is true only
 * while at least one category flag is set.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerSettings(
    @Json(name = "festivals")
    val festivals: Boolean = true,
    @Json(name = "shopping")
    val shopping: Boolean = true,
    @Json(name = "restaurants")
    val restaurants: Boolean = true,
    @Json(name = "leisure")
    val leisure: Boolean = true,
    @Json(name = "hotel")
    val hotel: Boolean = true,
    @Json(name = "mobility")
    val mobility: Boolean = true,
    @Json(name = "sport")
    val sport: Boolean = true,
    @Json(name = "openNextHour")
    val openNextHour: Boolean = false,
    @Json(name = "favouriteOnly")
    val favoritesOnly: Boolean = false,
) : Settings<PartnerPoiSearchFilter> {

    /**
     * The same type also keys the favourite id lookup in getFilter.
     */
    override val settingsType: SettingsType = SettingsType.PARTNERS

    /**
     * openNextHour and favoritesOnly do not count here; all seven categories off with
     * favoritesOnly on is still invalid.
     */
    override val isValid get() = festivals || shopping || restaurants || leisure || hotel || mobility || sport

    /**
     * Arguments are positional, so their order must match the PartnerPoiSearchFilter constructor.
     * The opening-hours part is null unless openNextHour is set, so the false case never sends
     * OpeningHoursSelections(false).
     */
    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): PartnerPoiSearchFilter =
        PartnerPoiSearchFilter(
            searchArea.toGeographicSelections(),
            favoritesOnly,
            // Favourite ids are only looked up when the filter is restricted to favourites
            FavoriteOnlyPoiIdSelections(
                if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null
            ),
            selectedTypes,
            OpeningHoursSelections(openNextHour).takeIf { openNextHour },
        )

    /**
     * Rebuilt on every read in a fixed order; for example, only restaurants and sport on gives
     * [GASTRONOMY, SPORTS]. All flags off gives an empty list.
     */
    val selectedTypes: List<PartnerPoiCategory>
        get() = buildList {
            if (festivals) {
                // festivals maps to ENTERTAINMENT and hotel to ACCOMMODATION, so the setting names
                // differ from the category names.
                add(PartnerPoiCategory.ENTERTAINMENT)
            }
            if (shopping) {
                add(PartnerPoiCategory.SHOPPING)
            }
            if (restaurants) {
                add(PartnerPoiCategory.GASTRONOMY)
            }
            if (leisure) {
                add(PartnerPoiCategory.LEISURE)
            }
            if (hotel) {
                add(PartnerPoiCategory.ACCOMMODATION)
            }
            if (mobility) {
                add(PartnerPoiCategory.MOBILITY)
            }
            if (sport) {
                add(PartnerPoiCategory.SPORTS)
            }
        }
}
