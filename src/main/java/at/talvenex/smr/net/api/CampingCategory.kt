/*
 * Camping subtype of a point of interest, read from the JSON strings CAMPING and CAMPER. It
 * supplies the drawable and string resources that PoiItemCategory asks for, and it is parcelled by
 * its constant name.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class CampingCategory : PoiItemCategory {
    @Json(name = "CAMPING")
    CAMPING,
    @Json(name = "CAMPER")
    CAMPER;

    /**
     * Each when covers both constants exhaustively, so adding a constant forces a new branch in
     * icon, pinIcon and label.
     */
    @get:DrawableRes
    override val icon: Int get() = 
        when (this) {
            CAMPING -> R.drawable.ic_camping_tent
            CAMPER -> R.drawable.ic_camping_camper
        }

    @get:DrawableRes
    override val pinIcon: Int get() = 
        when (this) {
            CAMPING -> R.drawable.ic_camping_black
            CAMPER -> R.drawable.ic_transportation_mode_camper
        }

    @get:StringRes
    override val label: Int get() = 
        when (this) {
            CAMPING -> R.string.poi_detail_camping_type_camping
            CAMPER -> R.string.poi_detail_camping_type_camper
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampingCategory> = object : Parcelable.Creator<CampingCategory> {

            override fun createFromParcel(parcel: Parcel): CampingCategory {
                // valueOf throws IllegalArgumentException if the string is not a constant name, so
                // reading depends on writeToParcel storing name.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CampingCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
