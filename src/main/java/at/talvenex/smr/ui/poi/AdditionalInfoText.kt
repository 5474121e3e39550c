/*
 * Holds a text with an optional color resource and parcels it by hand, writing a 0/1 presence flag
 * before the color so that a null color survives the round trip.
 */
package at.talvenex.smr.ui.poi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes

data class AdditionalInfoText(val text: String, @ColorRes val colorRes: Int? = null) :
    AdditionalInfoItem(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        if (colorRes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(colorRes)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalInfoText> {
        override fun createFromParcel(parcel: Parcel): AdditionalInfoText {
            // Arguments are evaluated in write order, so the flag int is read first and the color
            // int is read only when the flag is nonzero.
            return AdditionalInfoText(parcel.readString()!!, if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<AdditionalInfoText?> {
            return arrayOfNulls(size)
        }

    }
}
