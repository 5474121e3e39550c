/*
 * Holds an optional start Instant and stop Instant for a broadcast. Moshi parses it from JSON, and
 * it is passed between Android components as a Parcelable. Both values are written as Serializable
 * and read back in the same order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TrafficBroadcastValidity(
        @Json(name = "startTime") val startTime: Instant?,
        @Json(name = "stopTime") val stopTime: Instant?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(startTime)
        out.writeSerializable(stopTime)
    }

    companion object CREATOR : Parcelable.Creator<TrafficBroadcastValidity> {
        /**
         * Reads must follow the order of writeToParcel, start then stop. A null written by
         * writeSerializable comes back as null, which the nullable cast accepts.
         */
        override fun createFromParcel(parcel: Parcel): TrafficBroadcastValidity =
                TrafficBroadcastValidity(
                        parcel.readSerializable() as Instant?,
                        parcel.readSerializable() as Instant?
                )

        override fun newArray(size: Int): Array<TrafficBroadcastValidity?> {
            return arrayOfNulls(size)
        }
    }

}
