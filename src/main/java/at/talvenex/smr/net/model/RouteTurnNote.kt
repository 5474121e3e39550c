/*
 * Holds one note attached to a route turn, with an optional vehicle type, text and bike note, and
 * is Parcelable so RouteTurn can nest a list of them. Parceling follows RouteTurn's scheme: a 0/1
 * flag goes before each nullable non-string field, the vehicle is stored by enum name, and the
 * fields are read back in write order.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.VehicleType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model for route turn vehicle notes in the Route data model
 *
 * Notes on a route section in addition to the route's way or turn description
 */
@JsonClass(generateAdapter = true)
data class RouteTurnNote(
        @Json(name = "vehicle") val vehicle: VehicleType?,
        @Json(name = "text") val text: String?,
        @Json(name = "bike") val bike: RouteBikeNote?) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        vehicle.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeString(text)
        bike.let {
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                // The bike note writes itself straight after its flag, so CREATOR passes the
                // parcel to RouteBikeNote.CREATOR at that same position.
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RouteTurnNote> {
            override fun createFromParcel(parcel: Parcel) = RouteTurnNote(
                    if (parcel.readInt() == 0) null else VehicleType.valueOf(parcel.readString()),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else RouteBikeNote.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<RouteTurnNote?>(size)
        }
    }
}
