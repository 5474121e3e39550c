package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  The geographic center defined by a point and a radius
 */
@JsonClass(generateAdapter = true)
data class GeographicCenterSelection(
        @Json(name ="centerLongitude")
    val centerLongitude: Double,
    @Json(name ="centerLatitude")
    val centerLatitude: Double,
    @Json(name ="radius")
    val radius: Int
)
