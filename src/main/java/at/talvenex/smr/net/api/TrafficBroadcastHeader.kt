/*
 * Holds the two required string fields of a traffic broadcast header, read from the JSON names id
 * and sourceProvider.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficBroadcastHeader(
    @Json(name = "id")
    val id: String,
    @Json(name = "sourceProvider")
    val sourceProvider: String,
)
