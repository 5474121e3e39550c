/*
 * Describes one route point by its coordinate, with an optional name that defaults to null and a
 * nullable location type.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Waypoint(

        @Json(name = "coordinate")
        val coordinate: LocationWrapper,

        val name: String? = null,

        val type: LocationType?
)
