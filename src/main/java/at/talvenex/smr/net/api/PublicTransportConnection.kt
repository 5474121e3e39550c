/*
 * Carries a public transport connection's optional link, monitor strings and comment list, read
 * from JSON and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must stay in step: three strings, then a presence flag, then the comment count
 * and each comment.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportConnection(
    @Json(name = "linkVAO") val linkVAO: String?,
    @Json(name = "departureMonitor") val departureMonitor: String?,
    @Json(name = "arrivalMonitor") val arrivalMonitor: String?,
    @Json(name = "comment") val comments: List<Comment>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkVAO)
        parcel.writeString(departureMonitor)
        parcel.writeString(arrivalMonitor)
        // A 0 flag marks a null list, so an empty list is written as flag 1 and count 0 and comes
        // back empty, not null.
        if (comments == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(comments.size)
            comments.forEach { comment ->
                comment.writeToParcel(parcel, flags)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<PublicTransportConnection> {
        override fun createFromParcel(parcel: Parcel): PublicTransportConnection {
            return PublicTransportConnection(
                linkVAO = parcel.readString(),
                departureMonitor = parcel.readString(),
                arrivalMonitor = parcel.readString(),
                comments = if (0 == parcel.readInt()) {
                    null
                } else {
                    ArrayList<Comment>().also { comments ->
                        for (i in 0 until parcel.readInt()) {
                            comments.add(parcelableCreator<Comment>().createFromParcel(parcel))
                        }
                    }

                }
            )
        }

        override fun newArray(size: Int): Array<PublicTransportConnection?> {
            return arrayOfNulls(size)
        }
    }

}
