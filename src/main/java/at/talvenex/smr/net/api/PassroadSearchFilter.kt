/*
 * Holds optional pass-road search criteria for JSON; each field defaults to null so any subset may
 * be set, and the id selections use the JSON key "ids".
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassroadSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "roadConnection") val roadConnection: PassroadRoadConnection? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
) : PoiFilter
