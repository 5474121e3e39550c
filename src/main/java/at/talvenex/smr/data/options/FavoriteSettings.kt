/*
 * Holds the favourite categories and list ids that are switched off and turns them into a
 * FavoritePoiFilter; Moshi serializes it through a generated adapter.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteSettings(
    @Json(name = "disabledCategories")
    val disabledCategoryIds: Set<FavoriteType> = emptySet(),
    val disabledListIds: Set<String> = emptySet(),
) : Settings<FavoritePoiFilter> {
    override val settingsType: SettingsType = SettingsType.FAVORITES

    /**
     * An empty set is passed to the filter as null rather than as an empty set.
     */
    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): FavoritePoiFilter {
        return FavoritePoiFilter(disabledCategoryIds.takeIf { it.isNotEmpty() },
            disabledListIds.takeIf { it.isNotEmpty() })
    }

    /**
     * Every FavoriteSettings instance reports itself as valid, whatever its contents.
     */
    override val isValid: Boolean get() {
        return true
    }
}
