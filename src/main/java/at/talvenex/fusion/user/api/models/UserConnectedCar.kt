package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 * Account-level connected car permission; each vehicle has its own [UserVehicleV2ConnectedCar].
 */
data class UserConnectedCar(
    @Json(name = "eligible")
    val eligible: Boolean? = null
)
