/*
 * Carries one optional picture URL, which is null when the JSON omits it.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoLink(
    @Json(name = "pictureUrl")
    val pictureUrl: String?
)
