/*
 * Describes a sub-item with an optional icon and icon color, a list of left texts and an optional
 * list of right texts, and parcels it by hand. writeToParcel and createFromParcel must keep one
 * field order: iconRes, iconColorRes, left list, right list, with each nullable field preceded by
 * a 0/1 flag and each list preceded by its size. Each text goes through AdditionalInfoText's own
 * parcel code, so any change there also shifts this layout.
 */
package at.talvenex.smr.ui.poi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class AdditionalPoiSubItem(
    @DrawableRes val iconRes: Int? = null,
    @ColorRes val iconColorRes: Int? = null,
    val leftInfo: List<AdditionalInfoText>,
    val rightInfo: List<AdditionalInfoText>? = null
) : AdditionalInfoItem(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (iconRes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(iconRes)
        }

        if (iconColorRes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(iconColorRes)
        }

        parcel.writeInt(leftInfo.size) // Write the size of leftInfo

        leftInfo.forEach {
            it.writeToParcel(parcel, flags)
        }

        // For a right list of two texts the stream holds 1, then 2, then both texts, while a null
        // list writes only 0.
        if (rightInfo == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(rightInfo.size) // Write the size of rightInfo

            rightInfo.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalPoiSubItem> {
        override fun createFromParcel(parcel: Parcel): AdditionalPoiSubItem {
            val iconRes =
                if (parcel.readInt() == 0) null
                else parcel.readInt()

            val iconColorRes =
                if (parcel.readInt() == 0) null
                else parcel.readInt()

            val leftInfo = mutableListOf<AdditionalInfoText>()
            val leftInfoSize = parcel.readInt()

            // Reads exactly the number of texts written before them, so a size of zero gives an
            // empty list rather than null.
            for (i in 0 until leftInfoSize) {
                leftInfo.add(AdditionalInfoText.CREATOR.createFromParcel(parcel))
            }

            val rightInfo = if (parcel.readInt() == 0) null
            else {
                val rightInfo = mutableListOf<AdditionalInfoText>()

                val rightInfoSize = parcel.readInt()
                for (i in 0 until rightInfoSize) {
                    rightInfo.add(AdditionalInfoText.CREATOR.createFromParcel(parcel))
                }
                rightInfo
            }

            return AdditionalPoiSubItem(
                iconRes,
                iconColorRes,
                leftInfo,
                rightInfo
            )
        }

        override fun newArray(size: Int): Array<AdditionalPoiSubItem?> {
            return arrayOfNulls(size)
        }
    }
}
