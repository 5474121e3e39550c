/*
 * Moshi model that wraps the arrival Delay read from a location object.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DelayLocation(
    @Json(name = "arrival")
    val arrival: Delay
)
