/*
 * Holds the radius used when searching for points of interest along a route.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoisAlongRouteSettings(
    @Json(name = "radius") val radius: Double = 1.0,
) {
    /**
     * A radius of zero or less turns the corridor search off.
     */
    val isCorridorSearch get() = radius > 0
}
