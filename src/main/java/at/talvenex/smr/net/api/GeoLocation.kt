/*
 * A latitude/longitude pair that is read from JSON, converted to and from LocationWrapper, and
 * carried through an Android Parcel. writeToParcel writes lat then lon as doubles, and
 * createFromParcel reads them back in that same order, so the two must change together.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoLocation(
    @Json(name = "lat")
    val lat: Double,
    @Json(name = "lon")
    val lon: Double
) : Parcelable{
    fun toLocationWrapper() = LocationWrapper(lat, lon)
    companion object {

        fun fromLocationData(locationData: LocationWrapper) = GeoLocation(locationData.lat, locationData.lon)

        @JvmField
        val CREATOR: Parcelable.Creator<GeoLocation> = object : Parcelable.Creator<GeoLocation> {
            override fun createFromParcel(parcel: Parcel): GeoLocation {
                // Arguments go in constructor order, so the first double read becomes lat and the
                // second lon.
                return GeoLocation(
                    parcel.readDouble(),
                    parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<GeoLocation?> = arrayOfNulls(size)

        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lon)
    }
}
