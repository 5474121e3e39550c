/*
 * Carries an infrastructure type and a free text, both optional, deserialized by Moshi and
 * parcelable on Android. The parcel holds a presence flag, then the enum name only when the flag
 * is 1, then the text. createFromParcel reads these in that order.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteBikeNoteInfrastructure(
    @Json(name = "type") val type: InfrastructureType?,
    @Json(name = "text") val text: String?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<RouteBikeNoteInfrastructure> {
        override fun createFromParcel(parcel: Parcel): RouteBikeNoteInfrastructure {
            return RouteBikeNoteInfrastructure(
                if (parcel.readInt() == 0) null else InfrastructureType.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RouteBikeNoteInfrastructure?> {
            return arrayOfNulls(size)
        }
    }
}
