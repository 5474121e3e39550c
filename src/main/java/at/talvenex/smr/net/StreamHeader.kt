/*
 * Holds the required count and totalCount integers of a stream response header.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamHeader (
    @Json(name = "count")
    val count: Int,
    @Json(name = "totalCount")
    val totalCount: Int
)
