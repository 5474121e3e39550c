/*
 * Top-level request body holding the route under the JSON key route.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GPXRequest(
    @Json(name = "route")
    val gpxRoute: GPXRoute
)
