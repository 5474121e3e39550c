/*
 * A parcelable point-of-interest label that holds a text, a background drawable resource, a text
 * colour resource and an optional background tint resource. writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back in that same order, so the two must always change
 * together.
 */
package at.talvenex.smr.ui.poi

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R

data class TextPoiLabel(
    val labelText: String,
    override val backgroundDrawableRes: Int,
    val textColorRes: Int = R.color.typography_primary,
    val backgroundTintRes: Int? = null
) : PoiLabel {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextPoiLabel> {
            override fun createFromParcel(parcel: Parcel) = TextPoiLabel(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                // presence flag, followed by the value when set
                parcel.readInt()
                    .let {
                        if (it == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                    }
            )

            override fun newArray(size: Int): Array<TextPoiLabel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(labelText)
        dest.writeInt(backgroundDrawableRes)
        dest.writeInt(textColorRes)
        // A null tint writes the single int 0, while a tint of 7 writes 1 and then 7. The reader
        // therefore takes one or two ints, depending on the flag.
        if (backgroundTintRes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(backgroundTintRes)
        }
    }
}
