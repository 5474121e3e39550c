/*
 * Holds one optional partner flag from JSON, which is null when the key is absent.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RoadhousePoiRating(
  @Json(name = "talvenexPartner")
  val talvenexPartner: Boolean? = null,
)
