/*
 * Describes a parking point of interest as decoded by Moshi's generated adapter from a JSON
 * object. The category-typed header and geoData must be present, while every other section may be
 * absent or null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "ratings" feeds the singular property rating.
 */
@JsonClass(generateAdapter = true)
data class Parking(
    @Json(name = "header") val header: PoiHeader<ParkingCategory>,
    @Json(name = "addresses") val addresses: List<Address>?,
    @Json(name = "openings") val openings: List<Opening>?,
    @Json(name = "ratings") val rating: Rating?,
    @Json(name = "operator") val operator: PoiOperator?,
    @Json(name = "facilities") val facilities: ParkingFacilities?,
    @Json(name = "prices") val prices: List<SeasonPrices>?,
    @Json(name = "accessible") val accessible: PoiAccessibility?,
    @Json(name = "geoData") val geoData: GeoData
)
