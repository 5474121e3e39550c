/*
 * Text of a traffic broadcast, holding optional short and long descriptions, read from JSON and
 * able to pass through Android Parcels.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficBroadcastDescription(
    @param:Json(name = "shortDescription") val shortDescription: String?,
    @param:Json(name = "longDescription") val longDescription: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes short then long; createFromParcel reads in the same order, and changing either order
     * would swap the two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortDescription)
        dest.writeString(longDescription)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds the object.
     */
    companion object CREATOR: Parcelable.Creator<TrafficBroadcastDescription> {
        override fun createFromParcel(source: Parcel) =
            TrafficBroadcastDescription(source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<TrafficBroadcastDescription>(size)

    }

}
