/*
 * Holds the title and message of a cancellation, decoded from JSON and carried through a Parcel as
 * two nullable strings.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancellationInformation(
    @Json(name = "title") val title: String?,
    @Json(name = "message") val message: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written title first, then message. createFromParcel reads them back by position in that
        // order, so swapping either side would swap the fields.
        parcel.writeString(title)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancellationInformation> {
            override fun createFromParcel(parcel: Parcel): CancellationInformation {
                return CancellationInformation(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<CancellationInformation>(size)
        }
    }
}
