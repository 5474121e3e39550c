/*
 * Top-level reply for a base: id, name and location must be present and non-null, while address
 * and contact may be null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalvenexBaseResponse(
  @Json(name = "id") val id: String,
  @Json(name = "name") val name: String,
  @Json(name = "location") val location: TalvenexBaseLocation,
  @Json(name = "address") val address: TalvenexBaseAddress?,
  @Json(name = "contact") val contact: TalvenexBaseContact?
)
