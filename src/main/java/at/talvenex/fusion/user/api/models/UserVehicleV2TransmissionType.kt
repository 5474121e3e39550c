/*
 * Moshi JSON model pairing a transmission type key with its description.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserVehicleV2TransmissionType(
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "description")
    val description: String? = null
)
