/*
 * Wraps a single required operation mode read from the "operationMode" key.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelPoiOperationModeInformation(
  @Json(name = "operationMode") val operationMode: FuelPoiOperationMode
)
