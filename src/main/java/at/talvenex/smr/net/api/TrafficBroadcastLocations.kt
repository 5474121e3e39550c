/*
 * Wraps the list of LocationWrapper points that a traffic broadcast carries under the JSON name
 * location.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficBroadcastLocations(
    @Json(name = "points")
    val points: List<LocationWrapper>,
)
