/*
 * Lists the three roadhouse kinds parsed from JSON by name. Every constant returns the same icon,
 * pin icon and label resources. In a Parcel a constant is stored as its name string and read back
 * with valueOf.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R

import com.squareup.moshi.Json

enum class RoadhouseCategory : PoiItemCategory {
    @Json(name = "ROADHOUSE")
    ROADHOUSE,

    @Json(name = "REST_AREA")
    REST_AREA,

    @Json(name = "PARKING_AREA")
    PARKING_AREA;

    override val icon: Int
        get() = R.drawable.ic_restaurant

    override val pinIcon: Int
        get() = R.drawable.ic_restaurant_black

    override val label: Int
        get() = R.string.poi_detail_roadhouse_type

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written, so the Parcel form depends on the constant names and not on
        // their order.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoadhouseCategory> {
            // valueOf throws for a name with no matching constant, and !! throws if a null string
            // was read.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<RoadhouseCategory?> = arrayOfNulls(size)
        }
    }
}
