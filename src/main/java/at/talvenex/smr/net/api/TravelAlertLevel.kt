/*
 * Ranks travel alert risk in five steps, each carrying a string resource id for display, and
 * parcels a level by its constant name.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class TravelAlertLevel(val resString: Int) : Parcelable {
    @Json(name = "VERY_LOW")
    VERY_LOW(R.string.travelAlert_type_veryLowRisk),
    @Json(name = "LOW")
    LOW(R.string.travelAlert_type_lowRisk),
    @Json(name = "ELEVATED")
    ELEVATED(R.string.travelAlert_type_elevatedRisk),
    @Json(name = "HIGH")
    HIGH(R.string.travelAlert_type_highRisk),
    @Json(name = "VERY_HIGH")
    VERY_HIGH(R.string.travelAlert_type_veryHighRisk);

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    class Creator : Parcelable.Creator<TravelAlertLevel> {
        // A null string fails at !!, and a name matching no constant makes valueOf throw
        // IllegalArgumentException.
        override fun createFromParcel(parcel: Parcel): TravelAlertLevel =
            TravelAlertLevel.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<TravelAlertLevel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TravelAlertLevel> = Creator()
    }
}
