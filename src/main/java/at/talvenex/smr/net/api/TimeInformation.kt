/*
 * Holds a planned and a real Instant, each possibly null, read from JSON and passed between
 * Android components as a Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TimeInformation(
    @Json(name = "plannedTime") val plannedTime: Instant?,
    @Json(name = "realTime") val realTime: Instant?
) : Parcelable {
    /**
     * Reads both values in the same order that writeToParcel writes them; swapping either side
     * would exchange planned and real time.
     */
    constructor(parcel: Parcel) : this(
        plannedTime = parcel.readSerializable() as Instant?,
        realTime = parcel.readSerializable() as Instant?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Instant is Serializable. Null passes through and reads back as null.
        parcel.writeSerializable(plannedTime)
        parcel.writeSerializable(realTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object through the static CREATOR field to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TimeInformation> {
        override fun createFromParcel(parcel: Parcel): TimeInformation {
            return TimeInformation(parcel)
        }

        override fun newArray(size: Int): Array<TimeInformation?> {
            return arrayOfNulls(size)
        }
    }
}
