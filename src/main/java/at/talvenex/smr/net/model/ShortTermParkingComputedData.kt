/*
 * Holds what a short-term parking entry reads from its "computed" JSON object: a required display
 * address plus an optional opening summary, maximum opening hours and center point.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.WeekOpeningHours

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortTermParkingComputedData(
    @Json(name = "displayAddress") val displayAddress: Address,
    @Json(name = "openingInformation") val openingInformation: ComputedOpeningInformation?,
    @Json(name = "maxOpeningHours") val maxOpeningHours: WeekOpeningHours?,
    @Json(name = "centerPoint") val centerPoint: LocationWrapper?,
)
