/*
 * Holds public transport routing options read from JSON; the key scrollInformation fills the
 * property connections, and only avoidBarriers and bikeCarriage are non-null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.options.MeansOfTransport
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportParameters(
    @Json(name = "scrollInformation") val connections: ScrollInformation?,
    @Json(name = "avoidBarriers") val avoidBarriers: List<RouteBarriers>,
    @Json(name = "maxChanges") val maxChanges: Int?,
    @Json(name = "bikeCarriage") val bikeCarriage: Boolean,
    @Json(name = "meansOfTransport") val meansOfTransport: List<MeansOfTransport>?
)
