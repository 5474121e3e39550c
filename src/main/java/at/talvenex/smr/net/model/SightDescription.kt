/*
 * Wraps the description comments of a sight. It parcels them as a count followed by each Comment's
 * own fields, and reads them back in the same order with Comment's creator.
 */
package at.talvenex.smr.net.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.Comment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SightDescription(
        @Json(name = "descriptions") val descriptions: List<Comment>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list is non-null, so unlike Sight's lists it has no presence flag. An empty list
        // writes only 0.
        parcel.writeInt(descriptions.size)
        for (comment in descriptions) {
            comment.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SightDescription> {
        override fun createFromParcel(parcel: Parcel): SightDescription {
            val size = parcel.readInt()
            val list = ArrayList<Comment>(size)
            repeat(size) { list.add(parcelableCreator<Comment>().createFromParcel(parcel)) }
            return SightDescription(list)
        }

        override fun newArray(size: Int) = arrayOfNulls<SightDescription>(size)
    }
}
