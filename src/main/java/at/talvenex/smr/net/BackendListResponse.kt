/*
 * Wraps a nullable list of BackendResponseItem values read from the JSON "results" key.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendListResponse<T>(
    @Json(name = "results")
    val items: List<BackendResponseItem<T>>?
)
