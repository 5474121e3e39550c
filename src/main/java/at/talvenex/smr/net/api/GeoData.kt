/*
 * Holds a list of coordinates and an optional WKT geometry, mapped from JSON and also carried
 * through an Android Parcel. The parcel layout is a count, then each LocationWrapper, then a 0/1
 * flag and, only when the flag is 1, the WktLocations data; createFromParcel must read in exactly
 * this order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.adapters.WktLocations
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoData(
    @Json(name = "coordinates")
    val coordinates: List<LocationWrapper> = emptyList(),
    @Json(name = "wkt")
    val wkt: WktLocations? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coordinates.size)
        coordinates.forEach { it.writeToParcel(parcel, flags)}
        // The flag lets the reader tell whether wkt follows; for a null wkt nothing more is
        // written after the 0.
        if (wkt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wkt.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GeoData> {
        override fun createFromParcel(parcel: Parcel): GeoData {
            val size = parcel.readInt()
            val coordinates = mutableListOf<LocationWrapper>()
            repeat(size) {
                coordinates.add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }

            return GeoData(
                coordinates,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    WktLocations.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<GeoData>(size)
    }
}
