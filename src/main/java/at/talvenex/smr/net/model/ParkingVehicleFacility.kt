/*
 * Holds a vehicle type and an optional maximum height, read from JSON by Moshi and passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel must stay in step: the
 * type's enum name first, then a presence flag, then the height only when it is present.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.VehicleType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingVehicleFacility(
    @Json(name="type") val type: VehicleType,
    @Json(name="maximumHeight") val maximumHeight: Double?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(
            type.name
        )
        // A leading 0/1 flag marks whether a height follows.
        val maximumHeight = maximumHeight
        if (maximumHeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(maximumHeight)
        }
    }

    companion object CREATOR : Parcelable.Creator<ParkingVehicleFacility> {
        override fun createFromParcel(parcel: Parcel): ParkingVehicleFacility {
            // valueOf throws IllegalArgumentException when the stored name matches no VehicleType
            // constant.
            return ParkingVehicleFacility(
                VehicleType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ParkingVehicleFacility?> {
            return arrayOfNulls(size)
        }
    }
}
