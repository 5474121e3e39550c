/*
 * Single-constant enum that gives the public transport station category its list icon, map pin
 * icon and label resource ids. It is Parcelable by writing only its constant name, which
 * createFromParcel turns back into the constant.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R

import com.squareup.moshi.Json

enum class PublicTransportCategory : PoiItemCategory {
    @Json(name = "PUBLICTRANSPORT")
    PUBLICTRANSPORT {
        override val icon: Int get() {
            return R.drawable.ic_public_transport
        }

        override val pinIcon: Int get() {
            return R.drawable.ic_public_transport_pin
        }

        override val label: Int get() {
            return R.string.poi_detail_publicTransportStation_label
        }
    };

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PublicTransportCategory> {
        override fun createFromParcel(parcel: Parcel): PublicTransportCategory {
            // Throws if the parcel holds null or a name that is not a constant of this enum.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PublicTransportCategory?> {
            return arrayOfNulls(size)
        }
    }
}
