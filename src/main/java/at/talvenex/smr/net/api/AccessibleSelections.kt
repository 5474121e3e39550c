/*
 * Carries two optional accessibility flags, each left null when the JSON omits it.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessibleSelections(
    @Json(name = "accessible") val accessible: Boolean?,
    @Json(name = "handicappedParking") val handicappedParking: Boolean?,
)
