/*
 * Partner record decoded by Moshi: a required header typed by PartnerPoiCategory plus optional
 * addresses, openings, facilities, geoData, rating, accessibility and operator; the "ratings" and
 * "accessible" keys map to differently named properties.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Partner(
    @Json(name = "header") val header: PoiHeader<PartnerPoiCategory>,
    @Json(name = "addresses") val addresses: List<Address>?,
    @Json(name = "openings") val openings: List<Opening>?,
    @Json(name = "facilities") val facilities: PoiFacilities?,
    @Json(name = "geoData") val geoData: GeoData?,
    @Json(name = "ratings") val rating: Rating?,
    @Json(name = "accessible") val accessibility: PoiAccessibility?,
    @Json(name = "operator") val operator: PoiOperator?
)
