package at.talvenex.smr.net.api

import at.talvenex.smr.net.adapters.WktLocations
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  The geographic corridor defined by a list of points and a radius
 */
@JsonClass(generateAdapter = true)
data class GeographicCorridorSelection(
    @Json(name ="polylineWKT") val polyline: WktLocations,
    @Json(name ="radius")
    val radius: Double
)
