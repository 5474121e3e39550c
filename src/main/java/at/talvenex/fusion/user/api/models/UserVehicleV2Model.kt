/*
 * Key-and-name pair for a vehicle model, read from JSON by Moshi.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserVehicleV2Model(
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "name")
    val name: String? = null
)
