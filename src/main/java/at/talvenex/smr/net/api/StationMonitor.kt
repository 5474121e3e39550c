/*
 * A station's arrival and departure lists, either null when absent from the JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StationMonitor(
    @Json(name = "arrivals")
    val arrivals: List<ConnectionMonitor>?,
    @Json(name = "departures")
    val departures: List<ConnectionMonitor>?
)
