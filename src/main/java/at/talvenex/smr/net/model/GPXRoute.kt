/*
 * Route wrapper whose JSON key journey maps to the property route.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GPXRoute(
    @Json(name = "journey")
    val route: GPXJourney
)
