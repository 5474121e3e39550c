/*
 * Wraps an optional Building for Moshi JSON and for Android parcels. In the parcel, a presence
 * flag of 1 or 0 comes first. The building's own parcel data follows only when the flag is 1.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInfrastructure(
        @Json(name = "building") val building: Building?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if(building==null) 0 else 1)
        building?.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<TrafficInfrastructure> {
        override fun createFromParcel(parcel: Parcel): TrafficInfrastructure {
            // The flag must be read before anything else. When it is 0, no building data follows,
            // so nothing more is read. Otherwise Building's parcelize creator reads its fields.
            val building =
                if (parcel.readInt() == 0)
                    null
                else parcelableCreator<Building>().createFromParcel(parcel)
            return TrafficInfrastructure(building)
        }

        override fun newArray(size: Int): Array<TrafficInfrastructure?> {
            return arrayOfNulls(size)
        }
    }
}
