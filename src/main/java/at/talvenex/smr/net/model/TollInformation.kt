/*
 * Pairs an optional TollType with an optional text, for example as one element of
 * TollCountryInformation's list. The type is parcelled as a 0/1 presence marker followed by its
 * enum name, then the text string follows, and the Parcel constructor reads the same order back.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TollInformation(
    @Json(name = "type") val type: TollType?,
    @Json(name = "text") val text: String?
) : Parcelable {
    /**
     * valueOf throws if the parcelled name matches no TollType constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else TollType.valueOf(parcel.readString()!!),
        parcel.readString()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TollInformation> {
        override fun createFromParcel(parcel: Parcel): TollInformation {
            return TollInformation(parcel)
        }

        override fun newArray(size: Int): Array<TollInformation?> {
            return arrayOfNulls(size)
        }
    }
}
