/*
 * Carries two optional opening-hours flags for JSON; a flag absent from the input stays null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpeningHoursSelections(
    @Json(name = "openNextHour")
    val openNextHour: Boolean? = null,
    @Json(name = "openAllDay")
    val openAllDay: Boolean? = null,
)
