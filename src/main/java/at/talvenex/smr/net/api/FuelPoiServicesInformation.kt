/*
 * Response body listing the services offered at a fuel point of interest.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelPoiServicesInformation(
    @Json(name = "services") val services: PoiValuesData<FuelService>
)
