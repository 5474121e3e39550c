/*
 * Moshi model where the JSON key "location" fills the delayLocation property.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Delays(
    @Json(name = "location")
    val delayLocation: DelayLocation
)
