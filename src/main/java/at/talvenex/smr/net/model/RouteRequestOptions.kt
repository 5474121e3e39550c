/*
 * Carries three boolean flags that Moshi reads and writes as one JSON object.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When parsing, each key must be present and non-null, since none of the flags has a default.
 */
@JsonClass(generateAdapter = true)
data class RouteRequestOptions(
    @Json(name = "includePolyline") val includePolyline: Boolean,
    @Json(name = "includePolylineWKT") val includePolylineWKT: Boolean,
    @Json(name = "includeTurnByTurn") val includeTurnByTurn: Boolean
)
