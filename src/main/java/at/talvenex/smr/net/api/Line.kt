package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.options.MeansOfTransport
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The {@code Line} model of a public transport line.
 *
 * @property name			The line's name.
 * @property destination    The line's destination.
 * @property origin         The line's origin.
 * @property type			The line's means-of-transport type.
 * @property iconText		The text displayed on public transport icons.
 * @property hexColor		The icons background color, as a six-digit hexadecimal color.
 * @property lowFloorVehicle Whether the vehicle is a low floor one.
 */
@JsonClass(generateAdapter = true)
data class Line(
    @Json(name = "name")
    val name: String,
    @Json(name = "destination")
    val destination: String?,
    @Json(name = "origin")
    val origin: String?,
    @Json(name = "type")
    val type: MeansOfTransport?,
    @Json(name = "iconText")
    val iconText: String?,
    @Json(name = "color")
    val hexColor: String?,
    @Json(name = "lowFloorVehicle")
    val lowFloorVehicle: Boolean = false

) : Parcelable {

    /**
     * Describes the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return A bitmask indicating the set of special object types marshaled
     *     by the Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens the object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *     May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in the exact order that Creator.createFromParcel reads them; changing
        // one side without the other misaligns every later field.
        dest.writeString(name)
        dest.writeString(destination)
        dest.writeString(origin)
        // type is written as a flag (0 for null, 1 for present), followed by the enum name only
        // when present. The reader checks the flag before reading a name.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeString(iconText)
        dest.writeString(hexColor)
        // The Boolean travels as an Int: 1 for true, 0 for false. It is read back as true for any
        // nonzero value.
        dest.writeInt(if (lowFloorVehicle) 1 else 0)
    }

    class Creator : Parcelable.Creator<Line> {

        override fun createFromParcel(parcel: Parcel): Line {
            // name is non-null, so a null string in the parcel fails here with a
            // NullPointerException.
            return Line(parcel.readString()!!, parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) { null } else {
                    // valueOf throws IllegalArgumentException if the written name is no longer a
                    // MeansOfTransport constant.
                    MeansOfTransport.valueOf(parcel.readString()!!) },
                parcel.readString(), parcel.readString(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Line?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Line> = Creator()
    }
}
