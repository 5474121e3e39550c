/*
 * Holds an optional flag and an optional list of Comment values. It can be decoded from JSON
 * through Moshi and passed in a Parcel. The Parcel form uses a hand-written layout, so
 * writeToParcel and createFromParcel must read and write the same fields in the same order.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PoiDetailAccessibility(
    @Json(name = "isAccessible")
    val isAccessible: Boolean?,
    @Json(name = "comment")
    val comment: List<Comment>?
) : Parcelable {
    override fun describeContents(): Int = 0

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isAccessible == null) parcel.writeInt(0)
        else {parcel.writeInt(1); parcel.writeInt(if (isAccessible) 1 else 0)}
        if (comment == null) parcel.writeInt(0)
        else {parcel.writeInt(1); parcel.writeInt(comment.size); comment.forEach{it.writeToParcel(parcel, flags)}}
    }
    companion object CREATOR : Parcelable.Creator<PoiDetailAccessibility> {
        /**
         * The arguments read the flag first and then the list, matching the write order; reading
         * them the other way would misinterpret every following int.
         */
        override fun createFromParcel(parcel: Parcel) = PoiDetailAccessibility (
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map{
                // Each element is rebuilt with Comment's own creator, so this works only while
                // Comment's creator reads back what Comment.writeToParcel writes.
                parcelableCreator<Comment>().createFromParcel(parcel)
            }
        )
        override fun newArray(size: Int): Array<PoiDetailAccessibility?> = arrayOfNulls(size)
    }
}
