/*
 * A stateless singleton list item, which can be parcelled. writeToParcel emits one int, and
 * Creator reads that int and returns the same object, so the singleton's identity survives a
 * parcel round trip.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcel
import android.os.Parcelable

object LoadingChargingPointItem : Parcelable, IChargingPointItem {
    /**
     * Android finds this static CREATOR field when it rebuilds the object from a Parcel.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<LoadingChargingPointItem> = Creator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<LoadingChargingPointItem> {
        override fun createFromParcel(parcel: Parcel): LoadingChargingPointItem {
            // Marker written by writeToParcel; the singleton itself carries no state
            parcel.readInt()
            return LoadingChargingPointItem
        }

        override fun newArray(size: Int): Array<LoadingChargingPointItem?> {
            return arrayOfNulls(size)
        }
    }
}
