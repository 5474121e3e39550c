/*
 * Defines the single toll road category, matched to the JSON value TOLLROAD, and supplies its
 * icon, pin and label resources. It is parceled as its constant name and restored with valueOf, so
 * renaming the constant breaks parcels written under the old name.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class TollroadCategory : PoiItemCategory {

    @Json(name="TOLLROAD")
    TOLLROAD;

    override val icon: Int get() {
        return R.drawable.ic_tollroad
    }

    override val pinIcon: Int get() {
        return R.drawable.ic_poi_tollroad_black
    }

    override val label: Int get() {
        return R.string.poi_detail_tollroad_type
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<TollroadCategory> {
        override fun createFromParcel(parcel: Parcel): TollroadCategory {
            // An unknown name makes valueOf throw, and a null string fails at the non-null
            // assertion.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TollroadCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TollroadCategory> = Creator()
    }
}
