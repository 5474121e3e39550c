/*
 * Holds one required ParkingPoiUtilizationInformation, read from and written to the JSON key
 * "utilization".
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingPoiCapacityInformation(
    @Json(name = "utilization")
    val utilization: ParkingPoiUtilizationInformation
)
