/*
 * Holds three cancellation flags for a route, each false unless given. The class can be read from
 * JSON and passed through an Android Parcel, where each flag is stored as an int, 1 for true and 0
 * for false. createFromParcel must therefore read the flags in the same order that writeToParcel
 * writes them.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteCancellation(
    val isCancelled: Boolean = false,
    val cancelledArrival: Boolean = false,
    val cancelledDeparture: Boolean = false,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isCancelled) 1 else 0)
        parcel.writeInt(if (cancelledArrival) 1 else 0)
        parcel.writeInt(if (cancelledDeparture) 1 else 0)
    }

    class Creator : Parcelable.Creator<RouteCancellation> {
        override fun createFromParcel(parcel: Parcel): RouteCancellation {
            return RouteCancellation(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<RouteCancellation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouteCancellation> = Creator()
    }
}
