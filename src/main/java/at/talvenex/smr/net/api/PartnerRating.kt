/*
 * Gives PartnerRating a JSON mapping through annotations and a hand-written Parcelable form. The
 * parcel holds the boolean as an int, then each comment list as a presence flag, a count and the
 * comments in order. Comments are written by Comment.writeToParcel and read back through its
 * parcelable creator. The reading constructor must consume fields in exactly the order
 * writeToParcel emits them.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class PartnerRating(
    @Json(name = "isRatingType")
    val isRatingType: Boolean,
    @Json(name = "shortComment")
    val shortComment: List<Comment>?,
    @Json(name = "longComment")
    val longComment: List<Comment>?
) : Parcelable {
    /**
     * A flag of 0 yields null, while a flag of 1 with a count of 0 yields an empty list, so null
     * and empty stay distinct across the round trip.
     */
    constructor(source: Parcel) : this(
            0 != source.readInt(),
            (0 != source.readInt()).let {
                val arrayList: ArrayList<Comment>
                if (!it) {
                    null
                } else {
                    val readInt = source.readInt()
                    arrayList = ArrayList<Comment>(readInt)
                    repeat(readInt) {
                        arrayList.add(parcelableCreator<Comment>().createFromParcel(source))
                    }
                    arrayList
                }
            },
            (0 != source.readInt()).let {
                val arrayList: ArrayList<Comment>
                if (!it) {
                    null
                } else {
                    val readInt = source.readInt()
                    arrayList = ArrayList<Comment>(readInt)
                    repeat(readInt) {
                        arrayList.add(parcelableCreator<Comment>().createFromParcel(source))
                    }
                    arrayList
                }
            })

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing produces only 0 or 1, and reading treats any nonzero int as true.
        dest.writeInt(if (isRatingType) 1 else 0)
        dest.writeInt(if (shortComment == null) 0 else 1)
        shortComment?.let {
            dest.writeInt(it.size)
            it.forEach { comment ->
                comment.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (longComment == null) 0 else 1)
        longComment?.let {
            dest.writeInt(it.size)
            it.forEach { comment ->
                comment.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PartnerRating> {
        override fun createFromParcel(source: Parcel): PartnerRating = PartnerRating(source)

        override fun newArray(size: Int): Array<PartnerRating?> = arrayOfNulls(size)
    }
}
