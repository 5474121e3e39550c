package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The {@code LineString} model storing multiple points.
 *
 * @property data The points.
 * @property format The format of the point data.
 */
@JsonClass(generateAdapter = true)
data class LineString(
    @Json(name = "data")
    val data: String,
    @Json(name = "format")
    val format: String = "string"
) : Parcelable {

    /**
     * Describes the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled
     *     by the Parcelable.
     */
    override fun describeContents(): Int = 0

    /**
     * Flattens the object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *     May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in Creator.createFromParcel.
        dest.writeString(data)
        dest.writeString(format)
    }

    class Creator : Parcelable.Creator<LineString> {

        override fun createFromParcel(parcel: Parcel): LineString {
            // Both strings are required, so a null in the parcel throws here. The format default
            // "string" does not apply, because the stored value is always read back.
            return LineString(parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LineString?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineString> = Creator()
    }
}
