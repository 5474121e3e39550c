/*
 * Category enum with a single constant that supplies the fuel station's icon, map pin icon and
 * label resources, made Parcelable by writing and reading the constant's name.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class FuelCategory(override val icon: Int, override val pinIcon: Int, override val label: Int) : PoiItemCategory {
    @Json(name = "FUEL") FUEL(R.drawable.ic_gas_station_fallback, R.drawable.ic_gas_black, R.string.poi_detail_gasStation_type);

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FuelCategory> = Creator()
    }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the name is written, so the resource ids come back from the constant itself.
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<FuelCategory> {
        override fun createFromParcel(source: Parcel): FuelCategory {
            // A null or unknown name throws here rather than returning a category.
            return FuelCategory.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<FuelCategory?> {
            return arrayOfNulls(size)
        }
    }
}
