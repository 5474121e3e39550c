/*
 * Holds one parking utilization state, read by Moshi from the JSON key "state".
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingPoiUtilizationInformation(
    @Json(name = "state")
    val state: ParkingPoiUtilizationState
)
