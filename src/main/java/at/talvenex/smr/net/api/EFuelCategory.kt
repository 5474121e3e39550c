/*
 * Defines the single e-fuel category for points of interest and supplies its icon, map pin and
 * label resources. It is made parcelable by writing only the constant's name, which CREATOR turns
 * back into the constant with valueOf.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import at.talvenex.smr.R

import com.squareup.moshi.Json

enum class EFuelCategory : PoiItemCategory {
    /**
     * Moshi's enum adapter reads and writes this constant as the JSON string EFUEL.
     */
    @Json(name = "EFUEL")
    EFUEL {
        override val icon: Int
            @DrawableRes
            get() = R.drawable.ic_e_station

        override val pinIcon: Int
            @DrawableRes
            get() = R.drawable.ic_e_station_pin


        override val label: Int
            @StringRes
            get() = R.string.poi_detail_charging_type
    };

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<EFuelCategory> {
        override fun createFromParcel(parcel: Parcel): EFuelCategory {
            // A null string fails at the non-null assertion, and a name that matches no constant
            // makes valueOf throw IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EFuelCategory?> {
            return arrayOfNulls(size)
        }
    }
}
