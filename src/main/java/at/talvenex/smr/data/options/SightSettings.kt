/*
 * Holds the user's on/off choices for sight POIs, serialized with Moshi, and turns them into a
 * SightSearchFilter. getFilter combines the categories enabled in getSelectedCategories, the
 * search area's geographic selections and, when favoritesOnly is set, favorite IDs from the
 * repository. By default a new instance enables all eight categories.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.model.SightCategory
import at.talvenex.smr.ui.logic.data.SearchArea

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains the POI filter option values for the sight POIs.
 */
@JsonClass(generateAdapter = true)
data class SightSettings(
    // Setting values
    @Json(name = "airport") val airport: Boolean = true,
    @Json(name = "building") val building: Boolean = true,
    @Json(name = "entertainment") val entertainment: Boolean = true,
    @Json(name = "museum") val museum: Boolean = true,
    @Json(name = "nature") val nature: Boolean = true,
    @Json(name = "restaurant") val restaurant: Boolean = true,
    @Json(name = "trainStation") val trainStation: Boolean = true,
    @Json(name = "touristInformation") val touristInformation: Boolean = true,
    @Json(name = "openNextHour") val openNextHour: Boolean = false,
    @Json(name = "favoritesOnly") val favoritesOnly: Boolean = false,
) : Settings<SightSearchFilter> {

    override val settingsType = SettingsType.SIGHT

    /**
     * Only the eight category flags count: with all of them off and favoritesOnly on, the settings
     * are still invalid.
     */
    override val isValid: Boolean get() {
        // check if at least one 'POI type' is selected
        return airport || building || entertainment || museum || nature ||
                restaurant || trainStation || touristInformation
    }

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): SightSearchFilter {
        val selectedCategories = getSelectedCategories()
        // With no category selected, category becomes null rather than an empty PoiValuesData.
        val categories = selectedCategories.takeIf { it.isNotEmpty() }?.let { PoiValuesData(it) }

        val geoSelection = searchArea.toGeographicSelections()
        // The repository is queried only in favorites-only mode, but the selection object is built
        // even when the IDs are null.
        val favoritesIds = if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null
        val favoriteIdSelection = FavoriteOnlyPoiIdSelections(favoritesIds)

        return SightSearchFilter(
            geographic = geoSelection,
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = favoriteIdSelection,
            category = categories
        )
    }

    /**
     * Categories appear in this add order, so museum and nature alone give [MUSEUM, NATURE].
     */
    fun getSelectedCategories() = buildList {
        if (airport) add(SightCategory.AIRPORT)
        if (building) add(SightCategory.BUILDING)
        if (entertainment) add(SightCategory.ENTERTAINMENT)
        if (museum) add(SightCategory.MUSEUM)
        if (nature) add(SightCategory.NATURE)
        if (restaurant) add(SightCategory.RESTAURANT)
        if (trainStation) add(SightCategory.TRAIN_STATION)
        if (touristInformation) add(SightCategory.TOURIST_INFORMATION)
    }
}
