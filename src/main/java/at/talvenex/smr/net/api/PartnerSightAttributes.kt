/*
 * Wraps a single SightCategory subtype read from JSON so that it can pass through an Android
 * Parcel. The parcel form is only the SightCategory's own data, so createFromParcel must read it
 * back with SightCategory's creator and nothing before it.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.model.SightCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerSightAttributes(
        @Json(name = "subType")
        val subType: SightCategory
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        subType.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerSightAttributes> {
        override fun createFromParcel(parcel: Parcel): PartnerSightAttributes {
            return PartnerSightAttributes(SightCategory.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PartnerSightAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
