/*
 * Holds the list of stations read from a JSON object's "stations" field.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransport(
    @Json(name = "stations") val stations: List<StopStations>
)
