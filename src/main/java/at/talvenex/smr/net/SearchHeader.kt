/*
 * Holds a header's fields: only start has a default (0) and may be omitted, and etag may be null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchHeader(
    @Json(name = "etag")
    val etag: String?,
    @Json(name = "start")
    val start: Int = 0,
    @Json(name = "count")
    val count: Int,
    @Json(name = "totalCount")
    val totalCount: Int
)
