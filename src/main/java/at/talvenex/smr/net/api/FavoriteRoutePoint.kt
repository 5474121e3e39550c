/*
 * Describes one endpoint of a favorite route (an optional id, a display name and optional
 * coordinates), converted to and from JSON by the adapter in this package and written to and read
 * from parcels. fromLocationData builds a point from a search result. The parcel writer and
 * Creator share a layout in which a 0 or 1 marker precedes the optional GeoLocation.
 */
package at.talvenex.smr.net.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteRoutePoint(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String?,
    @Json(name = "geoLocation") val geoLocation: GeoLocation?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The marker tells createFromParcel whether GeoLocation data follows, because a null
        // location writes nothing of its own.
        if (geoLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // signal which object follows
            geoLocation.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteRoutePoint> = Creator()

        /**
         * The name falls back from nameAndAddress to getName(context) and then to searchTitle. A
         * name equal to the current-position label is swapped for the unknown-result label, so
         * that label is never stored as a name. id stays null.
         */
        fun fromLocationData(context: Context, locationData: LocationData): FavoriteRoutePoint {
            val name =
                locationData.nameAndAddress ?: locationData.getName(context)
                ?: locationData.searchTitle

            return FavoriteRoutePoint(
                null,
                // the current position label is replaced by the unknown result name
                if (name == context.getString(R.string.search_route_current_position)) {
                    context.getString(R.string.result_detail_unknown_result_name)
                } else {
                    name
                },
                locationData.location?.let { GeoLocation.fromLocationData(it) }
            )
        }
    }

    class Creator : Parcelable.Creator<FavoriteRoutePoint> {
        override fun createFromParcel(parcel: Parcel): FavoriteRoutePoint {
            return FavoriteRoutePoint(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    GeoLocation.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<FavoriteRoutePoint?> {
            return arrayOfNulls(size)
        }
    }
}
