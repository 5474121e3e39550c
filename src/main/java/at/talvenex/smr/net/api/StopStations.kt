/*
 * Holds a stop's name, external id and coordinate, each read from the JSON key of the same name.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopStations(
  @Json(name = "name")
  val name: String,
  @Json(name= "externalId")
  val externalId: String,
  @Json(name = "coordinate")
  val coordinate: LocationWrapper
)
