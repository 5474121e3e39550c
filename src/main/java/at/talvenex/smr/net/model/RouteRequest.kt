/*
 * Describes a route request body for Moshi, where several @Json names differ from the Kotlin
 * names. For example, transportationMode is sent as "type", options as "resultOptions" and
 * generalCarTransportParameters as "exclude". Defaults fill caller, mode FASTEST and profile
 * "NORMAL". The times and per-mode parameter objects default to null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.options.PreferredRouteMode
import at.talvenex.smr.data.transportation.TransportationMode

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class RouteRequest(
    @Json(name = "caller") val caller: String = "android app",
    @Json(name = "waypoints") val waypoints: List<Waypoint>,
    @Json(name = "type") val transportationMode: TransportationMode,
    @Json(name = "resultOptions") val options: RouteRequestOptions,
    @Json(name = "startTime") val departureTime: Instant? = null,
    @Json(name = "arrivalTime") val arrivalTime: Instant? = null,
    @Json(name = "mode") val mode: PreferredRouteMode = PreferredRouteMode.FASTEST,
    @Json(name = "profile") val profile: String = "NORMAL",
    @Json(name = "publicTransportationParameters") val publicTransportParameters: PublicTransportParameters? = null,
    @Json(name = "exclude") val generalCarTransportParameters: GeneralCarTransportParameters? = null,
    @Json(name = "bikeParameters") val bikeParameters: BikeParameters? = null
)
