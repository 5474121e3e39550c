/*
 * Bundles optional search criteria for partner POIs into one Moshi-serialized PoiFilter. Every
 * field defaults to null, so callers set only what they need.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerPoiSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
    @Json(name = "type") val type: List<PartnerPoiCategory>? = null,
    @Json(name = "openingHours") val openingHours: OpeningHoursSelections? = null
) : PoiFilter
