/*
 * Holds the four string fields of a pass-road partner, which a generated Moshi adapter reads from
 * JSON, and carries them between Android components as a Parcelable that writes and reads the
 * fields in declaration order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerPassroadAttributes(
    @Json(name = "roadId") val roadId: String,
    @Json(name = "roadName") val roadName: String,
    @Json(name = "fromTo") val fromTo: String,
    @Json(name = "lcID") val lcID: String

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in Creator.createFromParcel, because Parcel
     * strings are read back by position and not by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roadId)
        parcel.writeString(roadName)
        parcel.writeString(fromTo)
        parcel.writeString(lcID)
    }

    class Creator : Parcelable.Creator<PartnerPassroadAttributes> {
        /**
         * Each readString is asserted non-null, so a null string in the parcel throws
         * NullPointerException instead of producing a null property.
         */
        override fun createFromParcel(parcel: Parcel) = PartnerPassroadAttributes(
            roadId = parcel.readString()!!,
            roadName = parcel.readString()!!,
            fromTo = parcel.readString()!!,
            lcID = parcel.readString()!!
        )
        override fun newArray(size: Int): Array<PartnerPassroadAttributes?> = arrayOfNulls(size)
    }
}
