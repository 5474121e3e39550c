/*
 * Groups nine optional attribute sets, one per partner kind. It is filled from JSON by a generated
 * adapter and written to Parcels by hand. writeToParcel emits an int flag for each field in
 * declaration order: 0 for null, or 1 followed by that field's own parcel data. createFromParcel
 * reads the flags and values in the same order and passes them to the constructor by position. The
 * parcel carries no field names, so adding, removing or reordering fields means changing both
 * methods together.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class PartnerSpecificAttributes(
        @Json(name = "parking")
        val parking: PartnerParkingAttributes?,
        @Json(name = "shorttermparking")
        val shorttermparking: PartnerShorttermparkingAttributes?,
        @Json(name = "traffic")
        val traffic: PartnerTrafficAttributes?,
        @Json(name = "camera")
        val camera: PartnerCameraAttributes?,
        @Json(name = "fuel")
        val fuel: PartnerFuelAttributes?,
        @Json(name = "favorite")
        val favorite: PartnerFavoriteAttributes?,
        @Json(name = "passroad")
        val passroad: PartnerPassroadAttributes?,
        @Json(name = "talvenex")
        val talvenex: PartnerTalvenexAttributes?,
        @Json(name = "sight")
        val sight: PartnerSightAttributes?
) : Parcelable {
    /**
     * Example: with only fuel set, the parcel holds the ints 0,0,0,0, then 1 followed by fuel's
     * data, then 0,0,0,0, which makes nine flags in all.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (parking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parking.writeToParcel(parcel, flags)
        }
        if (shorttermparking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shorttermparking.writeToParcel(parcel, flags)
        }
        if (traffic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            traffic.writeToParcel(parcel, flags)
        }
        if (camera == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            camera.writeToParcel(parcel, flags)
        }
        if (fuel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fuel.writeToParcel(parcel, flags)
        }
        if (favorite == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            favorite.writeToParcel(parcel, flags)
        }
        if (passroad == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            passroad.writeToParcel(parcel, flags)
        }
        if (talvenex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            talvenex.writeToParcel(parcel, flags)
        }
        if (sight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sight.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerSpecificAttributes> {
        /**
         * Kotlin evaluates the constructor arguments left to right, so each flag is read just
         * before the nested creator that consumes that field's data, matching the write order. The
         * parcelableCreator calls look up the class's CREATOR at runtime, while the others use the
         * companion directly. In the last argument the comparison and branches are swapped, which
         * has the same effect.
         */
        override fun createFromParcel(parcel: Parcel): PartnerSpecificAttributes {
            // Each value is preceded by a presence flag (0 = null).
            return PartnerSpecificAttributes(
                    if (parcel.readInt() == 0) null else parcelableCreator<PartnerParkingAttributes>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PartnerShorttermparkingAttributes.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<PartnerTrafficAttributes>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PartnerCameraAttributes.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PartnerFuelAttributes.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PartnerFavoriteAttributes.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PartnerPassroadAttributes.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<PartnerTalvenexAttributes>().createFromParcel(parcel),
                    if (parcel.readInt() != 0) PartnerSightAttributes.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Android calls this when it unparcels arrays, and it fills the null slots afterwards.
         */
        override fun newArray(size: Int): Array<PartnerSpecificAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
