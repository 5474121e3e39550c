/*
 * Holds the optional criteria for a sight search as a PoiFilter; every field defaults to null, so
 * absent JSON keys stay null.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.model.SightCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SightSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
    @Json(name = "category") val category: PoiValuesData<SightCategory>? = null
) : PoiFilter
