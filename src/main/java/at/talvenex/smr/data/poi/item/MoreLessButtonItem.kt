/*
 * A list item that holds one flag, showMore, and can be parcelled. The flag travels as an int: 1
 * for true and 0 for false. Creator treats any nonzero int as true.
 */
package at.talvenex.smr.data.poi.item

import android.os.Parcel
import android.os.Parcelable

data class MoreLessButtonItem(val showMore: Boolean = false) : Parcelable, IChargingPointItem {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showMore) 1 else 0)
    }

    class Creator : Parcelable.Creator<MoreLessButtonItem> {
        override fun createFromParcel(parcel: Parcel): MoreLessButtonItem {
            return MoreLessButtonItem(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MoreLessButtonItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreLessButtonItem> = Creator()
    }
}
