/*
 * Outer JSON object whose "stationGroups" key wraps a StationGroupList.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StationGroups(
    @Json(name = "stationGroups")
    val stationGroups: StationGroupList?
)
