/*
 * Extra data for a traffic broadcast: an optional list of Camera values and an optional
 * lastUpdated Instant.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TrafficBroadcastComputed(
    @param:Json(name = "cameras") val cameras: List<Camera>?,
    @param:Json(name = "lastUpdated") val lastUpdated: Instant?
)
