package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Absent key and explicit null both give a null talvenexPartner.
 */
@JsonClass(generateAdapter = true)
data class ParkingPoiRating(
  @Json(name = "talvenexPartner") val talvenexPartner: Boolean? = null,
)
