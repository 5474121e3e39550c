/*
 * Carries a partner camera's road id, read from JSON through a Moshi-generated adapter, and moves
 * it through Android parcels as one nullable string.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerCameraAttributes(
    @Json(name = "roadId")
    val roadId: String?
) : Parcelable {

    /**
     * These body properties are fixed drawables, so neither is parceled nor part of data-class
     * equality; each new instance gets the same values.
     */
    val iconRes: Int = R.drawable.ic_traffic_webcam

    val pinIcon: Int = R.drawable.pins_stvo_verkehrskamera_selected

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roadId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PartnerCameraAttributes> {
        /**
         * Reads back the single string written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = PartnerCameraAttributes(parcel.readString())
        override fun newArray(size: Int): Array<PartnerCameraAttributes?> = arrayOfNulls(size)
    }
}
