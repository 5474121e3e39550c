/*
 * Optional address, opening hours and logo id for a fuel point, each read from its own JSON key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelPoiComputedData(
  @Json(name = "displayAddress") val displayAddress: Address?,
  @Json(name = "maxOpeningHours") val maxOpeningHours: WeekOpeningHours?,
  @Json(name = "operatorLogoId") val operatorLogoId: String?
)
