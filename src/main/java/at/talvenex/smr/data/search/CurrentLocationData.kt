/*
 * Represents the current location as a search location whose display name comes from a string
 * resource, and writes it to and reads it from an Android Parcel with a presence flag before each
 * nullable field.
 */
package at.talvenex.smr.data.search

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

data class CurrentLocationData(
    override val location: LocationWrapper?,
    override val locationType: LocationType? = LocationType.GEO_ADDRESS
) : UnknownLocationData {

    override fun getName(context: Context) = context.getString(R.string.search_route_quickAction_currentLocation)

    override fun describeContents(): Int = 0

    /**
     * Each nullable field is preceded by an int flag, 0 for null and 1 for present;
     * createFromParcel reads fields in this exact order, so reordering either side corrupts the
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (location == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        if (locationType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(locationType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<CurrentLocationData> {
        override fun createFromParcel(parcel: Parcel): CurrentLocationData = CurrentLocationData(
            if (parcel.readInt() == 0) null else LocationWrapper.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) LocationType.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int): Array<CurrentLocationData?> = Array(size) { null }
    }
}
