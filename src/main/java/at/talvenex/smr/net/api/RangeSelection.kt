/*
 * Holds an optional list of Range, read from and written to the ranges key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RangeSelection (
        @Json(name = "ranges")
        val ranges: List<Range>?
)
