/*
 * Holds opening state as four nullable values, decoded from JSON by Moshi and passed between
 * Android components as a Parcelable. writeToParcel stores each field as a presence flag followed,
 * when present, by its value. CREATOR reads them back in the same order, so the two methods must
 * be changed together.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ComputedOpeningInformation(
    @Json(name = "openAllDay") val openAllDay: Boolean?,
    @Json(name = "openNextHour") val openNextHour: Boolean?,
    @Json(name = "minutesLeftClosed") val minutesLeftClosed: Int?,
    @Json(name = "minutesLeftOpen") val minutesLeftOpen: Int?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * A null field takes one int (0) and a present field takes two: openAllDay = true writes 1
     * then 1, and false writes 1 then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (openAllDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (openAllDay) 1 else 0)
        }
        if (openNextHour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (openNextHour) 1 else 0)
        }
        if (minutesLeftClosed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minutesLeftClosed)
        }
        if (minutesLeftOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minutesLeftOpen)
        }
    }

    public companion object {
        @JvmField public val CREATOR = object : Parcelable.Creator<ComputedOpeningInformation> {
            override fun createFromParcel(parcel: Parcel): ComputedOpeningInformation {
                // Kotlin evaluates these arguments left to right, so each presence read is
                // directly followed by its value read, mirroring writeToParcel; any nonzero stored
                // boolean int reads back as true.
                return ComputedOpeningInformation(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Gives an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<ComputedOpeningInformation?>(size)
        }
    }
}
