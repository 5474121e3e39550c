/*
 * Holds the camper-suitability and open-all-year flags, each null when missing from JSON.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassroadRoadConnection(
    @Json(name = "suitableForCampers")
    val suitableForCampers: Boolean? = null,

    @Json(name = "openAllYear")
    val openAllYear: Boolean? = null
)
