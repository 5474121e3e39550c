/*
 * Holds one named point with its coordinates, a LocationType and an optional id and comment,
 * mapped to JSON keys that shorten lat and lon.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.net.LocationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodedLocation(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String,
    @Json(name = "lat") val latitude: Double,
    @Json(name = "lon") val longitude: Double,
    @Json(name = "type") val type: LocationType,
    @Json(name = "comment") val comment: String?,
)
