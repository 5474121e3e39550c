/*
 * Holds two boolean flags, openNextHour and open24h, each false when its JSON key is absent.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelOperatorOpeningHours(
    @Json(name = "openNextHour") val openNextHour: Boolean = false,
    @Json(name = "open24h") val open24h: Boolean = false,
)
