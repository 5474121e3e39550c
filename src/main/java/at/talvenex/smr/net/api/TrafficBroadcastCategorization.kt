/*
 * Categorization of a traffic broadcast: a required type, an optional category and a required
 * cancellation flag.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficBroadcastCategorization(
    @param:Json(name = "type") val type: TrafficBroadcastType,
    @param:Json(name = "category") val category: String?,
    @param:Json(name = "isCancellation") val isCancelled: Boolean
)
