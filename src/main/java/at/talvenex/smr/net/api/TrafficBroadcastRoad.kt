/*
 * Moshi JSON model of a broadcast road: a nullable route id and a required integer road class.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficBroadcastRoad(
        @Json(name = "routeId") val routeId: String?,
        @Json(name = "roadClass") val roadClass: Int
)
