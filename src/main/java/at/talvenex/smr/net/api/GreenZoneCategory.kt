package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * Environmental zone POI categories.
 * @property label string resource label of POI category
 * @property icon icon id for POI category
 * @property pinIcon marker icon id for map
 */
enum class GreenZoneCategory : PoiItemCategory {
    /**
     * POI is an environmental zone.
     */
    @Json(name = "GREENZONE")
    GREENZONE {
        override val icon: Int
            get() = R.drawable.ic_label_environmental_zone_black_secondary

        override val pinIcon: Int
            get() = R.drawable.ic_label_environmental_zone_black

        override val label: Int
            get() = R.string.poi_detail_greenzone_type
    };

    override fun describeContents(): Int = 0
    /**
     * Only the constant name is written, so renaming a constant breaks existing parcels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        /**
         * Parcelable requires CREATOR as a static field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GreenZoneCategory?> {
            override fun createFromParcel(parcel: Parcel): GreenZoneCategory? {
                // Reads back the name written by writeToParcel; a null string or unknown name
                // throws.
                return GreenZoneCategory.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<GreenZoneCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
