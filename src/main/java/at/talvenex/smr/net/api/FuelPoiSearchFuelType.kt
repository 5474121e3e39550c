/*
 * Wraps a filter's fuel-type values, nullable and null by default, under the JSON key "fuels".
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.FuelType

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelPoiSearchFuelType(
    @Json(name = "fuels")
    val fuels: PoiValuesData<FuelType>? = null
)
