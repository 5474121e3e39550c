/*
 * Holds display and opening data for a parking point read from JSON, where the key "utilization"
 * fills parkingUtilization.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.WeekOpeningHours
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only displayAddress is non-null, so JSON without it cannot produce an instance; the other three
 * properties may be absent.
 */
@JsonClass(generateAdapter = true)
data class ParkingPoiComputedData(
    @Json(name = "displayAddress") val displayAddress: Address,
    @Json(name = "openingInformation") val openingInformation: ComputedOpeningInformation?,
    @Json(name = "utilization") val parkingUtilization: ParkingUtilization?,
    @Json(name = "maxOpeningHours") val maxOpeningHours: WeekOpeningHours?
)
