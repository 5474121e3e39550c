/*
 * Holds a picked time, whether it means arrival or departure, and an optional transportation mode,
 * in a form Moshi can turn into JSON and Android can put in a Parcel.
 */
package at.talvenex.smr.data.route.time

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
data class TimeSelectionData(
    val mode: RouteTimeMode?,
    val time: ZonedDateTime,
    val transportationMode: TransportationMode? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is a presence flag and the enum name for mode, then the serialized time, then a
     * presence flag and the parcel data for transportationMode. The creator reads the same
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mode.name)
        }
        // time is non-null, so it is written without a flag and read back with a cast.
        parcel.writeSerializable(time)
        if (transportationMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transportationMode.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TimeSelectionData> {
        override fun createFromParcel(parcel: Parcel): TimeSelectionData {
            // A flag of 1 is followed by the enum name, which valueOf turns back into the
            // constant.
            val mode = if (parcel.readInt() == 0) null else RouteTimeMode.valueOf(parcel.readString()!!)
            val zonedDateTime = parcel.readSerializable() as ZonedDateTime
            val transportationMode = if (parcel.readInt() == 0) null else TransportationMode.CREATOR.createFromParcel(parcel)
            return TimeSelectionData(mode, zonedDateTime, transportationMode)
        }

        override fun newArray(size: Int): Array<TimeSelectionData?> {
            return arrayOfNulls(size)
        }
    }
}
