/*
 * Pairs one result's data of type T with its computed value of type V.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamResultsBackendResponse<T, V> (
    @Json(name = "data")
    val data: T,
    @Json(name = "computed")
    val computed: V,
)
