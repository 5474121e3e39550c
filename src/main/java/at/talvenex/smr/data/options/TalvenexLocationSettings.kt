/*
 * Holds the user's toggles for which location categories to show, plus opening-hours and favorites
 * restrictions, and round-trips them through JSON via a generated Moshi adapter. getFilter turns
 * them into a search filter for a given area, takes the category list from getSelectedCategories,
 * and asks the repository for data only when favorites are requested.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.TalvenexPoiCategory
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every category defaults to enabled and both restrictions default to disabled, so the generated
 * adapter fills these in for fields missing from stored JSON.
 */
@JsonClass(generateAdapter = true)
data class TalvenexLocationSettings(
    @Json(name = "headquarters") val headquarters: Boolean = true,
    @Json(name = "bikeStations") val bikeStations: Boolean = true,
    @Json(name = "travelAgencies") val travelAgencies: Boolean = true,
    @Json(name = "drivingCamps") val drivingCamps: Boolean = true,
    @Json(name = "mobilityParks") val mobilityParks: Boolean = true,
    @Json(name = "borderStations") val borderStations: Boolean = true,
    @Json(name = "stateClubs") val stateClubs: Boolean = true,
    @Json(name = "christophorusLocations") val christophorusLocations: Boolean = true,
    @Json(name = "openNextHour") val openNextHour: Boolean = false,
    @Json(name = "favoritesOnly") val favoritesOnly: Boolean = false
) : Settings<TalvenexPoiSearchFilter> {
    override val settingsType: SettingsType = SettingsType.TALVENEX

    /**
     * Only the category toggles count here; with every category off the settings are invalid even
     * when favoritesOnly or openNextHour is on.
     */
    override val isValid: Boolean get() = 
        headquarters || bikeStations || travelAgencies || drivingCamps ||
                mobilityParks || borderStations || stateClubs || christophorusLocations

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): TalvenexPoiSearchFilter {
        val categories = getSelectedCategories()
        return TalvenexPoiSearchFilter(
            geographic = searchArea.toGeographicSelections(),
            category = PoiValuesData(
                values = categories
            ).takeIf { categories.isNotEmpty() },
            openingHours = openNextHour.takeIf { openNextHour }?.let {
                OpeningHoursSelections(
                    openNextHour = openNextHour
                )
            },
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(
                // favorites are only fetched when the filter is restricted to them
                list = if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null
            )
        )
    }

    /**
     * Categories come out in field order, e.g. only bikeStations and stateClubs on gives
     * [BICYCLE_STATION, STATE_CLUB].
     */
    fun getSelectedCategories(): List<TalvenexPoiCategory> = buildList {
        if (headquarters) add(TalvenexPoiCategory.BASE)
        if (bikeStations) add(TalvenexPoiCategory.BICYCLE_STATION)
        if (travelAgencies) add(TalvenexPoiCategory.TRAVEL_AGENCY)
        if (drivingCamps) add(TalvenexPoiCategory.DRIVING_SKILLS_CENTER)
        if (mobilityParks) add(TalvenexPoiCategory.MOBILITY_PARK)
        if (borderStations) add(TalvenexPoiCategory.BORDER_STATION)
        if (stateClubs) add(TalvenexPoiCategory.STATE_CLUB)
        if (christophorusLocations) add(TalvenexPoiCategory.CHRISTOPHORUS_BASE)
    }
}
