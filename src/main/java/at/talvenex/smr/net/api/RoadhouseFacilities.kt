/*
 * Holds a roadhouse's child facilities and its optional list of extra parking facilities, read
 * from JSON by Moshi. If the "parking" key is absent, the default parameter leaves the list null.
 * Like Roadhouse, its Parcel form writes an int flag for child and then for parking: 0 for null,
 * or 1 followed by the data. The parking list also writes its size before its elements.
 * createFromParcel reads these back in the same order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.model.ParkingExtraFacility

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class RoadhouseFacilities(

    @Json(name = "child")
    val child: ChildFacilities?,

    @Json(name = "parking")
    val parking: List<ParkingExtraFacility>? = null

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (child == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            child.writeToParcel(parcel, flags)
        }
        if (parking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parking.size)
            // Items are written without a class name, so for two items the stream holds 1, 2,
            // item, item, and the reader uses ParkingExtraFacility.CREATOR.
            parking.forEach { item -> item.writeToParcel(parcel, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoadhouseFacilities> {
            override fun createFromParcel(parcel: Parcel): RoadhouseFacilities {
                // child is read before parking because writeToParcel writes it first.
                val child = if (parcel.readInt() == 0) null else parcelableCreator<ChildFacilities>().createFromParcel(parcel)
                val parking: MutableList<ParkingExtraFacility>?
                if (parcel.readInt() == 0) {
                    parking = null
                } else {
                    // The size read here controls how many elements the loop reads. A null list
                    // wrote only 0, so this size is read only when the flag was 1.
                    val parkingSize = parcel.readInt()
                    parking = ArrayList(parkingSize)
                    for (i in 0 until parkingSize) {
                        val parkingExtraFacility = ParkingExtraFacility.CREATOR.createFromParcel(parcel)
                        parking.add(parkingExtraFacility)
                    }
                }
                return RoadhouseFacilities(
                    child = child,
                    parking = parking
                )
            }

            override fun newArray(size: Int): Array<RoadhouseFacilities?> = arrayOfNulls(size)
        }
    }
}
