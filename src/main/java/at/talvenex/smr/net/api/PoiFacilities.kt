/*
 * Holds optional facility details for a point of interest, built from JSON by Moshi and passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must
 * agree on field order. Each field is written as an int presence flag, 0 for null and 1 for
 * present, followed by its value. Nested values delegate to their own Parcelable code.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.model.ParkingFacilities
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiFacilities(
    @Json(name = "publicTransportConnection") val publicTransportConnection: PublicTransportConnection?,
    @Json(name = "parking") val parking: List<ParkingFacilities>?,
    @Json(name = "hasFrontOffice") val hasFrontOffice: Boolean?,
    @Json(name = "sale") val sale: Boolean?,
    @Json(name = "isOnlineOnly") val isOnlineOnly: Boolean?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The presence flag comes first so the reader knows whether a nested object follows;
        // without it, a null would shift every later read.
        if (publicTransportConnection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            publicTransportConnection.writeToParcel(parcel, flags)
        }
        if (parking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count precedes the elements, so an empty list writes 1 then 0 and reads back as
            // an empty list rather than null.
            parcel.writeInt(parking.size)
            for (facility in parking) {
                facility.writeToParcel(parcel, flags)
            }
        }
        if (hasFrontOffice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Each Boolean takes two ints: the flag, then 1 or 0. For example, false writes 1,0
            // and true writes 1,1.
            parcel.writeInt(if (hasFrontOffice) 1 else 0)
        }
        if (sale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sale) 1 else 0)
        }
        if (isOnlineOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOnlineOnly) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<PoiFacilities> {
        override fun createFromParcel(parcel: Parcel): PoiFacilities {
            // Reads mirror the field order of writeToParcel exactly; reordering either side
            // misreads every value after the change.
            val publicTransportConnection = if (parcel.readInt() == 0) null else PublicTransportConnection.CREATOR.createFromParcel(parcel)
            val parking = if (parcel.readInt() == 0) null else {
                val parkingSize = parcel.readInt()
                ArrayList<ParkingFacilities>(parkingSize).apply {
                    for (i in 0 until parkingSize) {
                        add(ParkingFacilities.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // Any nonzero second int reads as true.
            val hasFrontOffice = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val sale = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isOnlineOnly = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return PoiFacilities(publicTransportConnection, parking, hasFrontOffice, sale, isOnlineOnly)
        }

        override fun newArray(size: Int): Array<PoiFacilities?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiFacilities> = Creator()
    }
}
