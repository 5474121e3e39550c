/*
 * Holds location groups and renders them as text: toString keeps the grouping as nested bracketed
 * lon/lat pairs, while toLineString and isValid flatten all groups into one sequence. Parceling
 * writes the group count, then each group's size followed by its wrappers, and createFromParcel
 * reads them back in that same order.
 */
package at.talvenex.smr.net.adapters

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper

data class WktLocations(
    val locations: List<List<LocationWrapper>>,
) : Parcelable {

    override fun toString(): String {
        return locations.joinToString {
            "[${it.joinToString { "[${it.lon}, ${it.lat}]" }}]"
        }
    }

    fun toLineString(): String {
        return buildString {
            append("LINESTRING(")
            // Flattening drops group boundaries, so a group of two points and a group of three
            // points give one five-point LINESTRING.
            append(locations.flatten().joinToString(", ") { "${it.lon} ${it.lat}" })
            append(")")
        }
    }

    fun isValid(): Boolean {
        // True only when at least one location exists; no groups, or only empty groups, yield an
        // empty string.
        return locations.flatten().joinToString(", ") { "${it.lon} ${it.lat}" }.isNotEmpty()
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(locations.size)
        for (v in locations) {
            out.writeInt(v.size)
            for (w in v) {
                w.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WktLocations> {
        override fun createFromParcel(parcel: Parcel): WktLocations {
            val rval = mutableListOf<MutableList<LocationWrapper>>()
            for (i in 0 until parcel.readInt()) {
                val v = mutableListOf<LocationWrapper>()
                for (j in 0 until parcel.readInt()) {
                    v.add(LocationWrapper.CREATOR.createFromParcel(parcel))
                }
                rval.add(v)
            }
            return WktLocations(rval)
        }

        override fun newArray(size: Int): Array<WktLocations?> {
            return arrayOfNulls(size)
        }


    }

}
