/*
 * Holds a base's country, region and required coordinates; the JSON key lng fills the property
 * lon.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalvenexBaseLocation(
  @Json(name = "country") val country: String?,
  @Json(name = "region") val region: String?,
  @Json(name = "lat") val lat: Double,
  @Json(name = "lng") val lon: Double
)
