/*
 * Holds a bike note's optional infrastructure and road-surface parts, built from JSON by a
 * generated adapter and passed between Android components as a Parcelable. For each part,
 * writeToParcel writes a flag, 0 when absent and 1 when present, followed by that part's own
 * fields. createFromParcel reads the flags in the same order, so the two methods must change
 * together.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteBikeNote(
    @Json(name = "infrastructure") val infrastructure: RouteBikeNoteInfrastructure?,
    @Json(name = "roadsurface") val roadsurface: RouteBikeNoteRoadsurface?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (infrastructure == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            infrastructure.writeToParcel(parcel, flags)
        }
        if (roadsurface == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roadsurface.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RouteBikeNote> {
        override fun createFromParcel(parcel: Parcel): RouteBikeNote {
            // Each readInt consumes one flag, and a nonzero flag hands the parcel to the nested
            // creator before the next flag is read. Reading roadsurface first would misalign the
            // whole stream.
            return RouteBikeNote(
                if (parcel.readInt() == 0) null else RouteBikeNoteInfrastructure.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else RouteBikeNoteRoadsurface.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RouteBikeNote?> {
            return arrayOfNulls(size)
        }
    }
}
