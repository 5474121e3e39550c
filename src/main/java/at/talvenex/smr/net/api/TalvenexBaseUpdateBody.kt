/*
 * Request body for setting the base, carrying only the chosen POI id.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalvenexBaseUpdateBody(
  @Json(name = "poiId")
  val poiId: String
)
