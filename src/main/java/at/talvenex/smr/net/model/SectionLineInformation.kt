/*
 * Holds one section line as five nullable strings plus an optional list of StringValue. It is
 * parsed from JSON by a generated Moshi adapter and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: the five strings in
 * declaration order, then a presence flag, then the size and the items of the list.
 */
package at.talvenex.smr.net.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionLineInformation(
    @Json(name = "name")
    val name: String?,

    @Json(name = "destination")
    val destination: String?,

    @Json(name = "operator")
    val operator: String?,

    @Json(name = "iconText")
    val iconName: String?,

    @Json(name = "type")
    val type: String?,

    @Json(name = "additional")
    val additional: List<StringValue>?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(destination)
        out.writeString(operator)
        out.writeString(iconName)
        out.writeString(type)
        // A 0 flag marks a null list so reading restores null instead of an empty list. An empty
        // list writes 1 followed by size 0.
        if (additional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(additional.size)
            for (item in additional) {
                item.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SectionLineInformation> {
        override fun createFromParcel(parcel: Parcel): SectionLineInformation {
            return SectionLineInformation(
                name = parcel.readString(),
                destination = parcel.readString(),
                operator = parcel.readString(),
                iconName = parcel.readString(),
                type = parcel.readString(),
                additional = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<StringValue>(size).also { additional ->
                        for (i in 0..<size) {
                            // Each item is read with the parcelize creator of StringValue, which
                            // must consume exactly what item.writeToParcel wrote, or every later
                            // read shifts.
                            additional.add(parcelableCreator<StringValue>().createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SectionLineInformation?> {
            return arrayOfNulls(size)
        }
    }
}
