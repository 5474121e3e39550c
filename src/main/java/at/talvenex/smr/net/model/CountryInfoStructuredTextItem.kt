package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds an optional title, text and link, each read from the JSON key of the same name.
 */
@JsonClass(generateAdapter = true)
public data class CountryInfoStructuredTextItem(
  @Json(name = "title") public val title: String?,
  @Json(name = "text") public val text: String?,
  @Json(name = "link") public val link: String?
)
