/*
 * Models a traffic camera point of interest parsed from JSON: a CameraCategory header and required
 * geodata, plus optional addresses, operator, road connection and video link. The JSON key
 * roadConnection fills road.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Camera(
    @Json(name = "header")
    val header: PoiHeader<CameraCategory>,
    @Json(name = "addresses")
    val addresses: List<Address>?,
    @Json(name = "operator")
    val operator: PoiOperator?,
    @Json(name = "roadConnection")
    val road: RoadConnection?,
    @Json(name = "geoData")
    val geoData: GeoData,
    @Json(name = "videoLink")
    val videoLink: VideoLink?,
)
