/*
 * Models one e-fuel point of interest as read by Moshi from JSON. Each property is bound to an
 * explicit JSON key, and only header is non-nullable, so the other keys may be absent or null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects a missing or null header. The JSON key ratings fills the singular
 * rating property.
 */
@JsonClass(generateAdapter = true)
data class EFuel(
        @Json(name = "header")
        val header: PoiHeader<EFuelCategory>,
        @Json(name = "addresses")
        val addresses: List<Address>?,
        @Json(name = "openings")
        val openings: List<Opening>?,
        @Json(name = "ratings")
        val rating: Rating?,
        @Json(name = "operator")
        val operator: PoiOperator?,
        @Json(name = "chargingPoints")
        val chargingPoints: List<ChargingPoint>?,
        @Json(name = "geoData")
        val geoData: GeoData?,
        @Json(name = "operationMode")
        val operationMode: FuelOperationMode?,
        @Json(name = "greenEnergy")
        val greenEnergy: Boolean?,
        @Json(name = "freeParking")
        val freeParking: Boolean?,
        @Json(name = "stationActive")
        val stationActive: Boolean?,
        @Json(name = "facilities")
        val facilities: EFuelFacilities?
)
