/*
 * Holds the list of per-mode transportation settings, read from and written to JSON under the key
 * "settings".
 */
package at.talvenex.smr.data.transportation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransportationModeSettings(
    @Json(name = "settings")
    val modes: List<TransportationModeSetting>
)
