/*
 * Describes a place received from the backend. The "lat" and "lon" coordinates, name, highlighted
 * name and type are non-null, while id, comment and distance may be null.
 */
package at.talvenex.smr.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    @Json(name = "id")
    val id: String?,
    @Json(name = "type")
    val type: LocationType,
    @Json(name = "lat")
    val latitude: Double,
    @Json(name = "lon")
    val longitude: Double,
    @Json(name = "name")
    val name: String,
    @Json(name = "highlight")
    val highlightedName: String,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "distance")
    val distance: Double?
)
