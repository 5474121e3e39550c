/*
 * Holds one charging point's data as read from JSON through Moshi annotations, and flattens it to
 * a Parcel and back. writeToParcel and CREATOR.createFromParcel share a fixed layout: id,
 * capacity, then each nullable field behind an int presence flag, with the plug list behind its
 * count. Both methods must therefore change together.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChargingPoint(
    @Json(name = "id") val id: String,
    @Json(name = "capacityKw") val capacityKw: Double,
    @Json(name = "cost") val cost: CostType? = CostType.UNKNOWN,
    @Json(name = "plugs") val plugs: List<PlugType>,
    @Json(name = "vehicles") val vehicles: List<VehicleType>? = null,
    @Json(name = "roaming") val roaming: Boolean? = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeDouble(this.capacityKw)
        // Presence flag: 0 means null and nothing follows; 1 means the value follows.
        if (this.cost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(this.cost.name)
        }

        // Plugs are never null, so only the count precedes the names; an empty list writes just 0.
        parcel.writeInt(this.plugs.size)
        this.plugs.forEach { parcel.writeString(it.name) }

        if (this.vehicles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.vehicles.size)
            this.vehicles.forEach { parcel.writeString(it.name) }
        }

        // Roaming takes two ints when set, for example false writes 1 then 0, while null writes a
        // single 0.
        if (this.roaming == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.roaming) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChargingPoint> {

        override fun createFromParcel(parcel: Parcel): ChargingPoint {
            var id = parcel.readString()
            var capacityKw = parcel.readDouble()
            var cost: CostType? = null
            // An explicit null is passed to the constructor, so a parcelled null cost stays null
            // rather than becoming UNKNOWN.
            if (parcel.readInt() != 0) cost = CostType.valueOf(parcel.readString()!!)
            val plugCount = parcel.readInt()
            var plugs = ArrayList<PlugType>(plugCount)
            for (i in 0 until plugCount) {
                plugs.add(PlugType.valueOf(parcel.readString()!!))
            }
            var vehicles: ArrayList<VehicleType>? = null
            if (parcel.readInt() != 0) {
                val vehicleCount = parcel.readInt()
                vehicles = ArrayList<VehicleType>(vehicleCount)
                for (i in 0 until vehicleCount) {
                    vehicles.add(VehicleType.valueOf(parcel.readString()!!))
                }
            }
            var roaming: Boolean? = null
            if (parcel.readInt() != 0) roaming = parcel.readInt() != 0

            // id!! throws if the parcel held a null string in the first slot.
            return ChargingPoint(id!!, capacityKw, cost, plugs, vehicles, roaming)
        }

        override fun newArray(size: Int) = arrayOfNulls<ChargingPoint>(size)
    }
}
