/*
 * Carries one turn instruction of a route, read from JSON through the generated Moshi adapter and
 * passed between Android components as a Parcelable. Each nullable field except text is written to
 * the parcel behind an int flag, 0 for null and 1 for present. CREATOR reads the flags and values
 * back in the same order, and the notes are nested through RouteTurnNote's own parcel methods.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

/**
 * Model for route turns in the Route data model
 */
@JsonClass(generateAdapter = true)
data class RouteTurn(
        @Json(name = "type") val type: RouteTurnType?,
        @Json(name = "relativeDistance") val relativeDistance: Long?,
        @Json(name = "text") val text: String?,
        @Json(name = "polyLineIndex") val polyLineIndex: Int?,
        @Json(name = "notes") val note: List<RouteTurnNote>?) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by constant name so CREATOR can restore it with valueOf, which throws
        // for a name that RouteTurnType does not have.
        type.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        relativeDistance.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        // No flag is needed here, because writeString accepts null and readString returns it.
        parcel.writeString(text)
        polyLineIndex.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        note.let {
            if(it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                // The count goes before the elements so the reader knows how many notes to read;
                // an empty list writes flag 1 and size 0 and reads back as an empty list.
                parcel.writeInt(it.size)
                it.forEach {
                    note -> note.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RouteTurn> {
            // Kotlin evaluates these constructor arguments left to right, which keeps the reads in
            // writeToParcel's order; reordering either side shifts every later value.
            override fun createFromParcel(parcel: Parcel) = RouteTurn(
                    if (parcel.readInt() == 0) null else RouteTurnType.valueOf(parcel.readString()),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list =  ArrayList<RouteTurnNote>(size)
                        for (i in 0 until size) {
                            list.add(RouteTurnNote.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<RouteTurn?>(size)
        }
    }
}
