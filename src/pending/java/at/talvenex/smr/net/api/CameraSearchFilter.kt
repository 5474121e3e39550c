package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON "ids" maps to favoriteOnlyPoiIdSelections. Every field defaults to null, so {} is a valid
 * filter.
 */
@JsonClass(generateAdapter = true)
data class CameraSearchFilter(
    @Json(name = "geographic") override val geographic: GeographicSelections? = null,
    @Json(name = "time") override val time: TrafficTimeFilter? = null,
    @Json(name = "favoriteOnly") override val favoriteOnly: Boolean? = null,
    @Json(name = "ids") override val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
) : PoiFilter
