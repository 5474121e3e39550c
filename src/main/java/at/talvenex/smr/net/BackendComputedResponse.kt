/*
 * Pairs a payload with its computed values, read from the JSON keys "data" and "computed".
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendComputedResponse<T, out V>(@Json(name = "data") val data: T, @Json(name = "computed") val computed: V)
