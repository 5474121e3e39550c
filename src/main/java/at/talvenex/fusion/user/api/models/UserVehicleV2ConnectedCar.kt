/*
 * Connected-car settings mapped from JSON by Moshi; all fields default to null, and only setupDone
 * reads a snake_case key.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json
import java.util.UUID

data class UserVehicleV2ConnectedCar(
    @Json(name = "enabled")
    val enabled: Boolean? = null,
    @Json(name = "setup_done")
    val setupDone: Boolean? = null,
    @Json(name = "abonnementId")
    val abonnementId: UUID? = null,
    @Json(name = "deviceId")
    val deviceId: UUID? = null
)
