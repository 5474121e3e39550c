/*
 * Car transport options with a generated Moshi adapter: four required booleans, a nullable
 * maxTunnelLength and a set of country strings.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneralCarTransportParameters(
    @Json(name = "vignette") val vignette: Boolean,
    @Json(name = "toll") val toll: Boolean,
    @Json(name = "motorway") val motorway: Boolean,
    @Json(name = "ferry") val ferry: Boolean,
    @Json(name = "maxTunnelLength") val maxTunnelLength: Int?,
    @Json(name = "countries") val countries: Set<String>
)
