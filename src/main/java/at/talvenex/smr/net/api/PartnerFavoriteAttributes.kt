/*
 * Holds a partner favorite's list id and reference id, both nullable and read from JSON by a
 * Moshi-generated adapter, and parcels them as two strings in a fixed order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerFavoriteAttributes(
    @Json(name = "listId")
    val listId: String?,

    @Json(name = "referenceId")
    val referenceId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(listId)
        parcel.writeString(referenceId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PartnerFavoriteAttributes> {
        /**
         * The reads run in the same order as the writes, listId then referenceId; swapping either
         * side would exchange the fields.
         */
        override fun createFromParcel(parcel: Parcel) =
            PartnerFavoriteAttributes(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PartnerFavoriteAttributes?> = arrayOfNulls(size)
    }
}
