/*
 * Holds a nullable list of T read from the JSON "results" key.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendResponseItems<T>(
    @Json(name = "results")
    val data: List<T>?
)
