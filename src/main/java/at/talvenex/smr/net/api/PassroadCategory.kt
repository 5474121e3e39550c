/*
 * Defines the only pass-road category, mapped to the JSON value "PASSROAD", with its list icon,
 * map pin icon and label resources. It parcels itself as its constant name.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class PassroadCategory : PoiItemCategory {
    @Json(name = "PASSROAD")
    PASSROAD;

    override val icon: Int
        get() = R.drawable.ic_passroad

    override val pinIcon: Int
        get() = R.drawable.ic_poi_passroad_black

    override val label: Int
        get() = R.string.poi_category_passroads

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PassroadCategory> {
        /**
         * valueOf throws if the read name matches no constant, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel): PassroadCategory {
            return PassroadCategory.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PassroadCategory?> {
            return arrayOfNulls(size)
        }
    }
}
