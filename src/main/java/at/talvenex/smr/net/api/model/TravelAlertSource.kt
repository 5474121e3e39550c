/*
 * Names and links the origin of a travel alert, mapped from JSON by Moshi and parceled by hand as
 * two nullable strings.
 */
package at.talvenex.smr.net.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelAlertSource(
    @Json(name = "name")
    var name: String? = null,

    @Json(name = "url")
    var url: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, name then url, must match the read order in createFromParcel, because a
     * Parcel stores values by position with no keys.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<TravelAlertSource> {
        override fun createFromParcel(parcel: Parcel): TravelAlertSource {
            return TravelAlertSource(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelAlertSource?> {
            return arrayOfNulls(size)
        }
    }

}
