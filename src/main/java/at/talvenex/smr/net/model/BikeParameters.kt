/*
 * Holds optional cycling route preferences; each flag defaults to null, so a missing JSON key
 * stays distinct from false.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BikeParameters(

    @Json(name = "avoidInclines")
    val avoidInclines: Boolean? = null,

    @Json(name = "preferCyclingInfrastructure")
    val preferCyclingInfrastructure: Boolean? = null
)
