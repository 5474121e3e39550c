/*
 * Holds the public-transport route preferences, turns them into query parameters for a route
 * request and carries them through Android Parcels. toUrlParam adds a key only when a setting
 * differs from "no preference": a non-null transport filter list, a non-empty accessibility list,
 * bike carriage switched on, or a stop limit other than ANY. writeToParcel and createFromParcel
 * must handle the four fields in the same order: transports, accessibility, bike flag as an int,
 * then the stop enum's name.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * configurable options for public transport route.
 */
@JsonClass(generateAdapter = true)
data class PublicTransportRouteOptions(
    @Json(name = "transports") val selectedTransports: PublicTransportSetting = PublicTransportSetting(),
    @Json(name = "accessibility") val accessibility: AccessibilitySettings = AccessibilitySettings(),
    @Json(name = "bikeAllowed") val bikeAllowed: Boolean = false,
    @Json(name = "stops") val stops: PublicRouteStop = PublicRouteStop.ANY
) : RouteOptions {

    /**
     * Declared in the body rather than the constructor, so it is not written by writeToParcel or
     * by the JSON adapter's toJson.
     */
    override val transportationMode = TransportationMode.PUBLIC_TRANSPORT

    override fun toUrlParam(): Map<String, String> {
        val urlParams = mutableMapOf<String, String>()
        // A null filter list leaves the key out. An empty list would still add the key, with an
        // empty string as its value.
        selectedTransports.listOfMeansOfTransportFilters?.let {
            urlParams["oeffentlicheverkehrsmittel"] = it.joinToString(",")
        }
        // The accessibility values are joined with commas, so two entries "a" and "b" become
        // "a,b".
        accessibility.toUrlParam()
            .takeIf { it.isNotEmpty() }
            ?.let {
                urlParams["barrierenvermeiden"] = it.joinToString(",")
            }

        if (bikeAllowed) urlParams["fahrradmitnahme"] = "ja"
        // ANY sends no limit. Any other value sends its stopNumber as text.
        if (stops != PublicRouteStop.ANY) urlParams["maxumstiege"] = stops.stopNumber.toString()

        return urlParams
    }

    companion object CREATOR : Parcelable.Creator<PublicTransportRouteOptions> {
        /**
         * Reads in exactly the order writeToParcel writes, with each nested CREATOR consuming its
         * own fields first. A null or unknown enum name throws.
         */
        override fun createFromParcel(parcel: Parcel) = PublicTransportRouteOptions(
            PublicTransportSetting.CREATOR.createFromParcel(parcel),
            AccessibilitySettings.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            PublicRouteStop.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<PublicTransportRouteOptions>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        selectedTransports.writeToParcel(parcel, flags)
        accessibility.writeToParcel(parcel, flags)
        // Stored as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (bikeAllowed) 1 else 0)
        parcel.writeString(stops.name)
    }
}
