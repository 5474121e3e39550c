/*
 * Holds a location from a deep link, with optional id, display name, extra info and distance, and
 * writes it to and reads it from an Android Parcel in a fixed field order.
 */
package at.talvenex.smr.data.search

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

data class DeeplinkLocationData(
    override val location: LocationWrapper,
    val id: String?,
    val name: String,
    val additionalLocationInfo: String?,
    val distance: Long? = null,
    override val locationType: LocationType? = LocationType.GEO_ADDRESS
) : UnknownLocationData {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order; distance and locationType get a 0/1 presence flag,
     * while the nullable strings rely on writeString accepting null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        location.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(additionalLocationInfo)
        if (distance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(distance)
        }
        if (locationType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(locationType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeeplinkLocationData> {
        /**
         * Reads in the same order as writeToParcel; locationType is restored by enum name, so
         * renaming a constant makes valueOf throw on older parcels.
         */
        override fun createFromParcel(parcel: Parcel): DeeplinkLocationData {
            return DeeplinkLocationData(
                LocationWrapper.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() != 0) LocationType.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<DeeplinkLocationData?> = arrayOfNulls(size)
    }
}
