/*
 * Describes a camera search as a PoiFilter made of optional geographic and time selections, a
 * favoriteOnly flag, and ID selections sent under the JSON key ids.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CameraSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "time") val time: TrafficTimeFilter? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
) : PoiFilter
