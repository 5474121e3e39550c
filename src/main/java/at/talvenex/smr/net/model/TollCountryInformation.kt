/*
 * Holds a country code with its list of toll information entries. It is read from JSON through a
 * generated adapter and passed between Android components as a Parcelable. The parcel layout is
 * the country code string, then a 0/1 null marker for the list, then the list size and each
 * TollInformation written in turn. The Parcel constructor must read these in exactly the order
 * writeToParcel writes them.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TollCountryInformation(
    @param:Json(name = "countryCode") val countryCode: String?,
    @param:Json(name = "informations") val entries: List<TollInformation>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // null marker, then size and the entries one by one
        if (parcel.readInt() == 0) null else List(parcel.readInt()) {
            TollInformation.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    /**
     * A list of two entries gives marker 1, size 2, then two TollInformation records; a null list
     * gives only marker 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(entries.size)
            for (information in entries) {
                information.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Kotlin emits a static CREATOR field, which Android's
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<TollCountryInformation> {
        override fun createFromParcel(parcel: Parcel): TollCountryInformation {
            return TollCountryInformation(parcel)
        }

        override fun newArray(size: Int): Array<TollCountryInformation?> {
            return arrayOfNulls(size)
        }
    }
}
