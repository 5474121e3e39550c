/*
 * Wraps a single value of type T stored under the JSON "data" key.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendResponseItem<T>(
    @Json(name = "data")
    val data: T
)
