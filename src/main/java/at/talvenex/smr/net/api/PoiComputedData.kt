/*
 * A Moshi-bound data class holding six nullable values for one JSON object, each read from the key
 * of the same name, so an absent or null key yields a null property.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiComputedData(
    @Json(name = "displayAddress")
    val displayAddress: Address?,
    @Json(name = "maxOpeningHours")
    val maxOpeningHours: WeekOpeningHours?,
    @Json(name = "openingInformation")
    val openingInformation: ComputedOpeningInformation?,
    @Json(name = "distanceToUserCoordinates")
    val distanceToUserCoordinates: Double?,
    @Json(name = "validSeason")
    val validSeason: Season?,
    @Json(name = "trafficBroadcasts")
    val trafficBroadcasts: List<TrafficBroadcast>?
)
