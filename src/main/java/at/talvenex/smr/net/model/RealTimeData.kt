/*
 * Pairs a planned time and an actual time, both optional, for JSON through Moshi and for
 * Parcelable transfer.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class RealTimeData(
    @Json(name="plannedTime") val plannedTime: Instant?,
    @Json(name="realTime") val realTime: Instant?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Instant goes in as a Serializable object, null included, so createFromParcel must read
     * them back in the same order: planned time first, then real time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(plannedTime)
        parcel.writeSerializable(realTime)
    }

    companion object CREATOR : Parcelable.Creator<RealTimeData> {
        override fun createFromParcel(parcel: Parcel): RealTimeData {
            return RealTimeData(
                parcel.readSerializable() as Instant?,
                parcel.readSerializable() as Instant?
            )
        }

        override fun newArray(size: Int): Array<RealTimeData?> {
            return arrayOfNulls(size)
        }
    }
}
