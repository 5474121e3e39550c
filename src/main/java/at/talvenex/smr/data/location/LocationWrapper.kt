/*
 * Holds a latitude/longitude pair that converts to and from the map library's LatLon, measures
 * distances through it, and travels as JSON via Moshi or through a Parcel. Only lat and lon are
 * constructor properties, so the mutable accuracy, velocity and direction take no part in equals,
 * hashCode or parceling.
 */
package at.talvenex.smr.data.location

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.renmeno.mobile.mapcomponent.LatLon

@JsonClass(generateAdapter = true)
data class LocationWrapper(
    @Json(name = "latitude")
    val lat: Double,
    @Json(name = "longitude")
    val lon: Double
) : Parcelable {

    var accuracy: Float? = null
    var velocity: Float? = null
    var direction: Float? = null

    companion object {

        fun fromLatLon(latLon: LatLon) = LocationWrapper(lat = latLon.lat, lon = latLon.lon)

        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationWrapper> {
            // Reads lat then lon, matching the order writeToParcel writes them, so accuracy,
            // velocity and direction come back null.
            override fun createFromParcel(parcel: Parcel) = LocationWrapper(
                lat = parcel.readDouble(),
                lon = parcel.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<LocationWrapper>(size)
        }
    }

    fun distance(other: LocationWrapper): Long {
        // toLong drops the fractional part of LatLon.distance, so a distance of 12.9 becomes 12.
        return toLatLon().distance(other.toLatLon()).toLong()
    }

    fun toLatLon(): LatLon {
        return LatLon(lat, lon)
    }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
    }
}
