/*
 * Data model for one traffic broadcast: required header, categorization and location parts plus
 * optional description, validity, road and computed parts, each read from the JSON key of the same
 * name.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter; an absent non-null property makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class TrafficBroadcast(
    @param:Json(name = "header") val header: TrafficBroadcastHeader,
    @param:Json(name = "categorization") val categorization: TrafficBroadcastCategorization,
    @param:Json(name = "description") val description: TrafficBroadcastDescription?,
    @param:Json(name = "validity") val validity: TrafficBroadcastValidity?,
    @param:Json(name = "road") val road: TrafficBroadcastRoad?,
    @param:Json(name = "location") val location: TrafficBroadcastLocations,
    @param:Json(name = "computed") val computed: TrafficBroadcastComputed?
)
