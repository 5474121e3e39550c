/*
 * Holds seven roadhouse search toggles, stored as JSON by the generated Moshi adapter, and turns
 * them into a RoadhouseSearchFilter for a search area. Each true toggle becomes a selection set to
 * true and each false one becomes null, so an unset toggle drops that criterion rather than asking
 * for its opposite.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.AccessibleSelections
import at.talvenex.smr.net.api.ChildFacilities
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.RoadhouseFacilities
import at.talvenex.smr.net.api.RoadhousePoiRating
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.ui.logic.data.SearchArea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults of false let the adapter build an instance when keys are missing; the property
 * favoritesOnly is stored under the JSON key "favouriteOnly".
 */
@JsonClass(generateAdapter = true)
data class RoadhouseSettings(
    @Json(name = "babyCareRoom") val babyCareRoom: Boolean = false,
    @Json(name = "playground") val playground: Boolean = false,
    @Json(name = "openNextHour") val openNextHour: Boolean = false,
    @Json(name = "open24h") val open24h: Boolean = false,
    @Json(name = "partnersOnly") val partnersOnly: Boolean = false,
    @Json(name = "accessibilityOnly") val accessibilityOnly: Boolean = false,
    @Json(name = "favouriteOnly") val favoritesOnly: Boolean = false,
) : Settings<RoadhouseSearchFilter> {

    /**
     * Not part of the JSON: the adapter neither reads nor writes it, so it is always ROADHOUSE.
     */
    @Transient
    override val settingsType: SettingsType = SettingsType.ROADHOUSE

    /**
     * Example: babyCareRoom true and playground false give ChildFacilities(changingTable = true,
     * playground = null), because babyCareRoom feeds the changingTable field.
     */
    override suspend fun getFilter(
        searchArea: SearchArea,
        poiRepository: PoiRepository,
    ): RoadhouseSearchFilter {
        // Only set when at least one child facility is requested
        val childFacilitySettings =
            if (playground || babyCareRoom) ChildFacilitySettings(
                if (babyCareRoom) true else null,
                if (playground) true else null,
            ) else null
        // facility is always built, even with both child fields null, while accessible,
        // openingHours and ratings become null when their toggles are off; favoriteOnly alone
        // passes the plain boolean through.
        return RoadhouseSearchFilter(
            geographic = searchArea.toGeographicSelections(),
            accessible = if (accessibilityOnly) AccessibleSelections(true, null) else null,
            openingHours =
                if (openNextHour || open24h) OpeningHoursSelections(
                    openNextHour = if (openNextHour) true else null,
                    openAllDay = if (open24h) true else null,
                ) else null,
            favoriteOnly = favoritesOnly,
            ratings = if (partnersOnly) RoadhousePoiRating(true) else null,
            facility = RoadhouseFacilities(
                ChildFacilities(
                    changingTable = childFacilitySettings?.changingTable,
                    playground = childFacilitySettings?.playground,
                )
            ),
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(
                if (favoritesOnly) {
                    // Suspends on the repository, and only when favoritesOnly is set; otherwise
                    // the wrapper is still created, holding null.
                    poiRepository.getFavoriteIdsForSettings(settingsType)
                } else {
                    null
                }
            )
        )
    }

    /**
     * Every toggle combination is accepted.
     */
    override val isValid: Boolean get() = true
}
