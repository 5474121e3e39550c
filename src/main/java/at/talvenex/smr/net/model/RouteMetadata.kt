/*
 * Describes a route's summary data parsed from JSON, with distance, duration, departure and times
 * required and most other details optional. delay flattens the nested delay data into a plain
 * count of seconds.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Duration
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class RouteMetadata(
        @Json(name = "journeyCode") val journeyCode: String?,
        @Json(name = "distance") val distance: Long,
        @Json(name = "duration") val duration: Duration,
        @Json(name = "timeOfArrival") val arrival: Instant?,
        @Json(name = "timeOfDeparture") val departure: Instant,
        @Json(name = "time") val time: RouteMetadataTimes,
        @Json(name = "countries") val countries: List<Country>?,
        @Json(name = "delays") val delays: Delays?,
        @Json(name = "tolls") val tolls: Tolls?,
        @Json(name = "transitions") val transitions: Int?,
        @Json(name = "fare") val fare: TransportNetworks?,
        @Json(name = "greenzones") val greenzones: List<String>?,
        val routingHints: RoutingHints?,
        @Json(name = "eco") val eco: EcoRoute?,
        @Json(name = "metrics") val metrics: RouteMetrics?
) {
    /**
     * Any null link in the chain yields 0, so a route with no delays data reports no delay; an
     * arrival delay of 90 seconds gives 90.
     */
    val delay: Long get() = delays?.delayLocation?.arrival?.duration?.seconds ?: 0L
}
