/*
 * Describes road access for a toll road; both flags are null when missing from the JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TollroadRoadConnection(
    @Json(name = "suitableForCampers")
    val suitableForCampers: Boolean? = null,
    @Json(name = "openAllYear")
    val openAllYear: Boolean? = null
)
