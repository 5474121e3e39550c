/*
 * Holds two optional child-facility flags that Moshi reads from JSON and that Android passes
 * between components as a Parcel. writeToParcel and the private parcel constructor must keep the
 * same field order and the same presence-flag encoding, so that null and false stay distinct
 * across a round trip.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildFacilitySettings(
    @Json(name = "changingTable")
    val changingTable: Boolean? = null,
    @Json(name = "playground")
    val playground: Boolean? = null,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChildFacilitySettings> = object : Parcelable.Creator<ChildFacilitySettings> {
            override fun createFromParcel(parcel: Parcel): ChildFacilitySettings = ChildFacilitySettings(parcel)

            override fun newArray(size: Int): Array<ChildFacilitySettings?> = arrayOfNulls(size)
        }
    }

    // Each value is preceded by a presence flag (0 = null)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            (parcel.readInt() != 0)
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            (parcel.readInt() != 0)
        },
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (changingTable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (changingTable) 1 else 0)
        }
        if (playground == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (playground) 1 else 0)
        }
    }
}
