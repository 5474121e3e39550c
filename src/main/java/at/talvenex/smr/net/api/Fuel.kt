/*
 * Moshi model of one fuel-station point of interest; only the header is required, and every other
 * section may be missing or null in the JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fuel(
    @param:Json(name = "header") val header: PoiHeader<FuelCategory>,
    @param:Json(name = "addresses") val addresses: List<Address>?,
    @param:Json(name = "openings") val openings: List<Opening>?,
    @param:Json(name = "ratings") val rating: Rating?,
    @param:Json(name = "facilities") val facilities: FuelFacilities?,
    @param:Json(name = "operator") val operator: PoiOperator?,
    @param:Json(name = "prices") val prices: List<FuelPriceData>?,
    @param:Json(name = "geoData") val geoData: GeoData?,
    @param:Json(name = "operationMode") val operationMode: FuelOperationMode?,
)
