/*
 * Holds the summary fields of a travel alert, mapped from JSON keys by Moshi and written to a
 * Parcel by hand. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order: id, title, a flag plus level, a flag plus coordinate, region, iso2.
 */
package at.talvenex.smr.net.api.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.TravelAlertLevel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelAlertHeader(
    @Json(name = "id")
    var id: String,

    @Json(name = "title")
    var title: String,

    @Json(name = "level")
    var level: TravelAlertLevel? = null,

    @Json(name = "coordinate")
    var coordinate: LocationWrapper? = null,

    @Json(name = "region")
    var region: String? = null,

    @Json(name = "iso2")
    var iso2: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // Each nested object gets an int flag, 0 for null and 1 for present, because its own
        // writeToParcel cannot record null. createFromParcel reads the flag before deciding
        // whether to call the nested creator.
        if (level == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            level!!.writeToParcel(parcel, flags)
        }
        if (coordinate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coordinate!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(region)
        parcel.writeString(iso2)
    }

    companion object CREATOR : Parcelable.Creator<TravelAlertHeader> {
        override fun createFromParcel(parcel: Parcel): TravelAlertHeader {
            // id and title are forced non-null with !!, so a parcel holding a null string in
            // either slot throws NullPointerException. region and iso2 may come back null.
            return TravelAlertHeader(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcelableCreator<TravelAlertLevel>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<LocationWrapper>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravelAlertHeader?> {
            return arrayOfNulls(size)
        }
    }

}
