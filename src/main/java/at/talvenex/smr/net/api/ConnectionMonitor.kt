/*
 * Holds one connection entry with its stop, line, time information, platforms and optional
 * operation messages and cancellation, decoded from JSON and made Parcelable. writeToParcel hands
 * nested objects to their own writeToParcel. CREATOR reads them back through their CREATORs in
 * exactly the same sequence. Write order and read order must match field by field, or later values
 * are read from the wrong place in the parcel.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.model.OperationMessages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ConnectionMonitor(
    @Json(name = "externalId") val externalId: String,
    @Json(name = "stop") val stop: String,
    @Json(name = "line") val line: Line,
    @Json(name = "timestamp") val timestamp: TimeInformation,
    @Json(name = "plannedPlatform") val plannedPlatform: String?,
    @Json(name = "platform") val platform: String?,
    @Json(name = "operationMessages") val operationMessages: OperationMessages?,
    @Json(name = "cancellation") val cancellation: Cancellation?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(externalId)
        parcel.writeString(stop)
        // line and timestamp are non-null, so they are written without a presence flag; Line and
        // TimeInformation must read back exactly what they write.
        line.writeToParcel(parcel, flags)
        timestamp.writeToParcel(parcel, flags)
        // Nullable strings need no flag here, because Parcel.writeString records null itself and
        // readString returns it.
        parcel.writeString(plannedPlatform)
        parcel.writeString(platform)
        // Nullable nested objects get an int flag: 0 when absent, or 1 followed by the object's
        // own data.
        if (operationMessages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operationMessages.writeToParcel(parcel, flags)
        }
        if (cancellation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cancellation.writeToParcel(parcel, flags)
        }
    }

    public companion object {
        @JvmField public val CREATOR = object : Parcelable.Creator<ConnectionMonitor> {
            override fun createFromParcel(parcel: Parcel) =
                    ConnectionMonitor(
                        externalId = parcel.readString()!!,
                        stop = parcel.readString()!!,
                        line = Line.CREATOR.createFromParcel(parcel),
                        timestamp = TimeInformation.CREATOR.createFromParcel(parcel),
                        plannedPlatform = parcel.readString(),
                        platform = parcel.readString(),
                        operationMessages = if (parcel.readInt() == 0)  null else OperationMessages.CREATOR.createFromParcel(parcel),
                        cancellation = if (parcel.readInt() == 0)  null else Cancellation.CREATOR.createFromParcel(parcel)
                    )

            override fun newArray(size: Int) = arrayOfNulls<ConnectionMonitor?>(size)
        }
    }
}
