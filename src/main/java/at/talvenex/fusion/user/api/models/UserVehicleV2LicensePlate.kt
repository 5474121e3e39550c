/*
 * Moshi JSON model of a license plate: an optional district code and number.
 */
package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

data class UserVehicleV2LicensePlate(
    @Json(name = "districtCode")
    val districtCode: String? = null,
    @Json(name = "number")
    val number: String? = null
)
