/*
 * Request body for a short URL where only longUrl is required. The defaults turn validation and
 * find-if-exists on, set one fixed tag, no domain and a code length of 6.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortUrlRequest(
    val longUrl: String,
    val validateUrl: Boolean = true,
    val tags: List<String> = listOf("RP_usergenerated"),
    val findIfExists: Boolean = true,
    val domain: String? = null,
    val shortCodeLength: Int = 6,
)
