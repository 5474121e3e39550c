/*
 * Holds a partner flag and comment read from JSON and parcels them so that a null flag stays
 * distinct from false, by writing a presence int before the value.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The flag defaults to false when left out of a constructor call, but it may still be null.
 */
@JsonClass(generateAdapter = true)
data class PartnerInformation(
    @Json(name = "talvenexPartner")
    val talvenexPartner: Boolean? = false,

    @Json(name = "comment")
    val comment: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag first; the value follows only when present
        if (talvenexPartner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (talvenexPartner) 1 else 0)
        }
        parcel.writeString(comment)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PartnerInformation> {
        /**
         * Example: null is written as 0 and read back as null, true as 1,1, and false as 1,0; any
         * nonzero first int means a second int follows, and the comment string is read last.
         */
        override fun createFromParcel(parcel: Parcel) = PartnerInformation(
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            },
            parcel.readString()
        )

        override fun newArray(size: Int): Array<PartnerInformation?> = arrayOfNulls(size)
    }
}
