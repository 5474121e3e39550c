/*
 * Holds a cancellation status with optional detail entries; isCancelled defaults to false when the
 * JSON omits it. The object can also be passed through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must write and read the same sequence of values, so a change to one
 * must be mirrored in the other.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cancellation(
    @Json(name = "isCancelled") val isCancelled: Boolean? = false,
    @Json(name = "additionalInformation") val additionalInformation: List<CancellationInformation>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is written as a presence int (0 for null, 1 otherwise), then 1 or 0
        // for true or false.
        if (isCancelled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCancelled) 1 else 0)
        }
        if (additionalInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The entries follow the count. They are written by calling writeToParcel directly, so
            // no class name is stored, and the reader rebuilds them through
            // CancellationInformation.CREATOR.
            parcel.writeInt(additionalInformation.size)
            additionalInformation.forEach { cancellationInformation ->
                cancellationInformation.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cancellation> {
            override fun createFromParcel(parcel: Parcel): Cancellation {
                // The order of the readInt calls matters: the first is the presence flag, the
                // second is the value.
                val isCancelled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val additionalInformation: ArrayList<CancellationInformation>?
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    additionalInformation = ArrayList(size)
                    (0 until size).forEach {
                        additionalInformation.add(CancellationInformation.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    additionalInformation = null
                }
                return Cancellation(isCancelled, additionalInformation)
            }

            override fun newArray(size: Int) = arrayOfNulls<Cancellation>(size)
        }
    }
}
