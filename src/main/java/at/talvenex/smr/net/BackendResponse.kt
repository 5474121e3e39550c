/*
 * Holds a nullable list of T read from the JSON "data" key.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendResponse<T>(
    @Json(name = "data")
    val data: List<T>?
)
