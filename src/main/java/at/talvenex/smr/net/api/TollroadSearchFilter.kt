package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Search filter for Tollroad POIs.
 *
 * @property geographic optional geographic (sub) types
 * @property roadConnection optional road connection
 * @property favoriteOnly optional flag if only my pins should be queried
 * @property favoriteOnlyPoiIdSelections optional id selections for the favorites search
 */
@JsonClass(generateAdapter = true)
data class TollroadSearchFilter(
    @Json(name = "geographic") val geographic: GeographicSelections? = null,
    @Json(name = "roadConnection") val roadConnection: TollroadRoadConnection? = null,
    @Json(name = "favoriteOnly") val favoriteOnly: Boolean? = null,
    @Json(name = "ids") val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null
) : PoiFilter
