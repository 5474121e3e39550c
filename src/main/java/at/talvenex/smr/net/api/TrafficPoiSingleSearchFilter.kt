/*
 * Traffic-only search filter carrying geographic, category-as-type and time selections, each
 * nullable and defaulting to null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficPoiSingleSearchFilter(
    @Json(name = "geographic")
    val geographic: GeographicSelections? = null,
    @Json(name = "type")
    val type: PoiValuesData<TrafficBroadcastType>? = null,
    @Json(name = "time")
    val time: TrafficTimeFilter? = null
)
