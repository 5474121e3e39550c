/*
 * Holds a contact record's four optional fields, each mapped to the JSON key of the same name.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalvenexBaseContact(
  @Json(name = "phone") val phone: String?,
  @Json(name = "web") val web: String?,
  @Json(name = "email") val email: String?,
  @Json(name = "fax") val fax: String?
)
