/*
 * Carries the short URL string from a shortening response, as a required field.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShlinkResponse(
    val shortUrl: String,
)
