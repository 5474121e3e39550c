package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Computed (display) data for a POI.
 */
@JsonClass(generateAdapter = true)
data class TALVENEXPoiComputedData(
    @Json(name = "displayAddress")
    val displayAddress: Address,
    @Json(name = "displayName")
    val displayName: String,
    @Json(name = "openingInformation")
    val openingInformation: ComputedOpeningInformation?,
    @Json(name = "maxOpeningHours")
    val maxOpeningHours: WeekOpeningHours?,
)
