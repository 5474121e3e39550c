/*
 * Charging point model that Moshi can read and that can be passed between Android components
 * through the Parcelable implementation Parcelize generates.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcelable
import at.talvenex.smr.net.api.AvailabilityType
import at.talvenex.smr.net.api.CostType
import at.talvenex.smr.net.api.PlugType
import at.talvenex.smr.net.api.VehicleType
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * When a value is omitted, cost and availability default to UNKNOWN, roaming to false and vehicles
 * to null. availability and chargingSession have no Json annotation, so Moshi uses their property
 * names.
 */
@Parcelize
data class ChargingPointItem(
    @Json(name = "id")
    val id: String,
    @Json(name = "capacityKw")
    val capacityKw: Double,
    @Json(name = "cost")
    val cost: CostType? = CostType.UNKNOWN,
    @Json(name = "plugs")
    val plugs: List<PlugType>,
    @Json(name = "vehicles")
    val vehicles: List<VehicleType>? = null,
    @Json(name = "roaming")
    val roaming: Boolean? = false,
    val availability: AvailabilityType? = AvailabilityType.UNKNOWN,
    val chargingSession: String? = null,
) : Parcelable, IChargingPointItem
