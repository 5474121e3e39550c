/*
 * A label made of two drawable resource ids, passed between components as a Parcel with
 * hand-written serialisation.
 */
package at.talvenex.smr.ui.poi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class IconPoiLabel(
    @DrawableRes val iconDrawableRes: Int,
    @DrawableRes override val backgroundDrawableRes: Int
) : PoiLabel, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the icon, then the background. createFromParcel reads in the same order, so both
     * sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconDrawableRes)
        dest.writeInt(backgroundDrawableRes)
    }

    class Creator : Parcelable.Creator<IconPoiLabel> {
        override fun createFromParcel(source: Parcel): IconPoiLabel {
            return IconPoiLabel(source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<IconPoiLabel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconPoiLabel> = Creator()
    }
}
