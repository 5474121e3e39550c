/*
 * Holds an optional display name read from the JSON key displayName.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CameraComputed(
    @Json(name = "displayName")
    val displayName: String?,
)
