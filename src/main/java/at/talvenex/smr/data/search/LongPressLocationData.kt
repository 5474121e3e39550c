/*
 * Holds a map location picked by long press, a flag for moving the map there and an optional
 * location type, and turns them into an Android Parcel and back. The writer and the creator must
 * handle the fields in the same order: location, flag, presence marker, type name.
 */
package at.talvenex.smr.data.search

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

data class LongPressLocationData(
    override val location: LocationWrapper,
    val moveMapToLocation: Boolean = false,
    override val locationType: LocationType? = LocationType.GEO_ADDRESS
) : UnknownLocationData {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        location.writeToParcel(dest, flags)
        dest.writeInt(if (moveMapToLocation) 1 else 0)
        // A null type is written as a lone 0. Otherwise a 1 comes before the enum name, so the
        // reader checks the marker before it reads a string.
        if (locationType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(locationType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<LongPressLocationData> {
        override fun createFromParcel(source: Parcel): LongPressLocationData = LongPressLocationData(
            LocationWrapper.CREATOR.createFromParcel(source),
            source.readInt() != 0,
            if (source.readInt() == 0) null else LocationType.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<LongPressLocationData?> = arrayOfNulls(size)
    }
}
