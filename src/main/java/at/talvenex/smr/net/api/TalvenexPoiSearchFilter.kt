/*
 * Criteria for a point-of-interest search, serialised by Moshi; every criterion defaults to null,
 * so a filter built or parsed without a key leaves that criterion unset.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The property favoriteOnlyPoiIdSelections travels under the JSON key "ids", not under its own
 * name.
 */
@JsonClass(generateAdapter = true)
data class TalvenexPoiSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "accessible") val accessible: AccessibleSelections? = null,
    @Json(name = "openingHours") val openingHours: OpeningHoursSelections? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
    @Json(name = "category") val category: PoiValuesData<TalvenexPoiCategory>? = null
) : PoiFilter
