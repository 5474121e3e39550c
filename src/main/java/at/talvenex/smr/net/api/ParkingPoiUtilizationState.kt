/*
 * Utilization states, each mapped by @Json to the identical JSON string.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class ParkingPoiUtilizationState {
    @Json(name = "FREE")
    FREE,
    @Json(name = "OCCUPIED")
    OCCUPIED,
    @Json(name = "UNKNOWN")
    UNKNOWN
}
