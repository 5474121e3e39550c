/*
 * Holds one VehicleType read from the JSON key "type" and can be written into Parcels.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Vehicle(
    @Json(name = "type")
    val vehicleType: VehicleType
) : Parcelable
