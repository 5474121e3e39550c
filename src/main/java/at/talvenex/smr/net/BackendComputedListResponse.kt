/*
 * Holds a nullable list of data/computed pairs read from the JSON "results" field.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendComputedListResponse<T, V>(@Json(name = "results") val items : List<BackendComputedResponse<T, V>>?)
