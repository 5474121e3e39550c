/*
 * Carries four values mapped to the JSON keys named by the Json annotations; displayAddress is
 * non-null, the other three may be null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EFuelPoiComputedData(

        @Json(name = "displayAddress") val displayAddress: Address,

        @Json(name = "maxOpeningHours") val maxOpeningHours: WeekOpeningHours?,

        @Json(name = "operatorLogoId") val operatorLogoId: String?,

        @Json(name = "openingInformation") val openingInformation: ComputedOpeningInformation?,
)
