/*
 * Camping search criteria serialized to JSON; every part defaults to null, so a caller sets only
 * the sections it wants to restrict.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampingSearchFilter(
    @Json(name = "geographic")
    val geographic: GeographicSelections? = null,
    @Json(name = "category")
    val category: PoiValuesData<CampingCategory>? = null,
    @Json(name = "openingHours")
    val openNextHour: OpeningHoursSelections? = null,
    @Json(name = "favoriteOnly")
    val favoriteOnly: Boolean? = null,
    @Json(name = "ids")
    val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null) : PoiFilter
