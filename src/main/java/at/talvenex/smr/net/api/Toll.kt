/*
 * Holds one optional availability flag, read from JSON and carried across Android components as a
 * Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Toll(
    @Json(name = "isAvailable") val isAvailable: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // First int flags presence, second holds the value.
        isAvailable = parcel.readInt().run { if(this!=0) parcel.readInt()!=0 else null }
    )

    /**
     * Writes a presence int and, when present, the value: true gives 1 then 1, false gives 1 then
     * 0, and null gives a single 0, which the parcel constructor reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        isAvailable.let {
            if(it!=null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } else parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Toll> {
        override fun createFromParcel(parcel: Parcel): Toll {
            return Toll(parcel)
        }

        override fun newArray(size: Int): Array<Toll?> {
            return arrayOfNulls(size)
        }
    }
}
