/*
 * Carries the minimum and maximum longitude and latitude of an area, serialized under JSON keys
 * equal to the property names.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeographicBoundingBoxSelection(
    @Json(name = "longitudeMin") val longitudeMin: Double,
    @Json(name = "longitudeMax") val longitudeMax: Double,
    @Json(name = "latitudeMin") val latitudeMin: Double,
    @Json(name = "latitudeMax") val latitudeMax: Double,
)
