package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a POI with environmental zone specific properties.
 * @property header general poi information, always present
 * @property geoData geographical POI information
 * @property addresses list of POI-related addresses
 * @property pollutantCategory POI pollutant category
 */
@JsonClass(generateAdapter = true)
data class GreenZone(
    @Json(name = "header") val header: PoiHeader<GreenZoneCategory>,
    @Json(name = "geoData") val geoData: GeoData,
    @Json(name = "addresses") val addresses: List<Address>?,
    @Json(name = "pollutantCategory") val pollutantCategory: Int?
)
