/*
 * Holds a header, which must be non-null, plus results, hasMoreElements and nextElements, each of
 * which may be null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamBackendResponse<T, V>(
    @Json(name = "header")
    val header: StreamHeader,
    @Json(name = "results")
    val results: List<StreamResultsBackendResponse<T, V>>?,
    @Json(name = "hasMoreElements")
    val hasMoreElements: Boolean?,
    @Json(name = "nextElements")
    val nextElements: String?
)
