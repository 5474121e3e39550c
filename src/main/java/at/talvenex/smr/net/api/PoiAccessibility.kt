/*
 * Holds a point of interest's accessibility details, which Moshi's generated adapter parses from
 * JSON, and makes them Parcelable by hand. `writeToParcel` emits each nullable field as an int
 * flag: 0 for null, or 1 followed by the value. The `Creator` reads the same flags in the same
 * order, so the two sides must change together.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With `generateAdapter = true`, Moshi looks up the adapter class named
 * `PoiAccessibilityJsonAdapter` for this type.
 */
@JsonClass(generateAdapter = true)
data class PoiAccessibility(
    @Json(name = "accessible")
    val accessible: PoiDetailAccessibility?,
    @Json(name = "handicappedParking")
    val handicappedParking: PoiDetailAccessibility?,
    @Json(name = "handicappedParkingLots")
    val handicappedParkingLots: Int?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, if `accessible` is null, the parking detail is present and the lot count is
        // 3, the writes are 0, then 1 and the parking data, then 1 and 3.
        accessible.let { accessible ->
            if (accessible == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // Nested data is written by `PoiDetailAccessibility` itself, and its `CREATOR`
                // must read exactly what is written here.
                accessible.writeToParcel(out, flags)
            }
        }
        handicappedParking.let { handicappedParking ->
            if (handicappedParking == null) out.writeInt(0)
            else {
                out.writeInt(1)
                handicappedParking.writeToParcel(out, flags)
            }
        }
        handicappedParkingLots.let { handicappedParkingLots ->
            if (handicappedParkingLots == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(handicappedParkingLots)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiAccessibility> = Creator()
    }

    class Creator : Parcelable.Creator<PoiAccessibility> {
        override fun createFromParcel(parcel: Parcel): PoiAccessibility {
            // Arguments are evaluated left to right, so each flag is read right before its own
            // value, which matches the write order.
            return PoiAccessibility(
                (if (parcel.readInt() == 0)
                    null else PoiDetailAccessibility.CREATOR.createFromParcel(parcel)),
                (if (parcel.readInt() == 0)
                    null else PoiDetailAccessibility.CREATOR.createFromParcel(parcel)),
                (if (parcel.readInt() == 0)
                    null else parcel.readInt())
            )
        }

        override fun newArray(size: Int): Array<PoiAccessibility?> {
            return arrayOfNulls(size)
        }
    }
}
