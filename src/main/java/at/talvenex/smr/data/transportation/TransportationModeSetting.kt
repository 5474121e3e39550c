/*
 * Pairs a transport mode with its enabled flag and optional fuel costs, stored in JSON as mode,
 * enabled and fuelCosts.
 */
package at.talvenex.smr.data.transportation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransportationModeSetting(
    @Json(name = "mode")
    val mode: TransportationMode,
    @Json(name = "enabled")
    val enabled: Boolean,
    @Json(name = "fuelCosts")
    val fuelCosts: FuelCosts?
)
