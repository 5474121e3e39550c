/*
 * Search reply holding a required header and an optional list of BackendComputedResponse entries.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class SearchBackendResponse<T, out V>(
    @Json(name = "header")
    val header: SearchHeader,
    @Json(name = "results")
    val results: List<BackendComputedResponse<T, V>>?
)
