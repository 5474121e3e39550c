/*
 * Defines a saved route that Moshi converts to and from JSON and that Android can pass between
 * components as a Parcel. It also converts to and from SavedRouteViewData for the bottom sheet.
 * The parcel format is a fixed sequence of fields. writeToParcel and Creator.createFromParcel must
 * read and write that sequence in the same order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteRoute(
    @Json(name = "id") val id: String?,
    @Json(name = "gis2Id") val gis2Id: String?,
    @Json(name = "name") val name: String,
    @Json(name = "note") val note: String?,
    @Json(name = "origin") val origin: FavoriteRoutePoint?,
    @Json(name = "destination") val destination: FavoriteRoutePoint?,
    @Json(name = "vias") val vias: List<FavoriteRoutePoint>?,
    @Json(name = "routeParameters") val routeParameters: List<FavoriteRouteParameters>,
    @Json(name = "meansOfTransport") val meansOfTransport: List<TransportationMode>?,
    @Transient val trafficAlert: Boolean = false
) : Parcelable {

    /**
     * Transport modes not in the supported set are dropped, and a null list becomes empty. For
     * example, a route saved with three modes, only two of them supported, shows those two.
     */
    fun toSavedRouteViewData(supportedTransportationModes: Set<TransportationMode>) =
        SavedRouteViewData(
            id = id,
            gis2Id = gis2Id,
            name = name,
            note = note,
            origin = origin,
            destination = destination,
            vias = vias,
            routeParameters = routeParameters,
            meansOfTransport = meansOfTransport.orEmpty()
                .filter { it in supportedTransportationModes },
            trafficAlert = trafficAlert
        )

    /**
     * Each nullable object or list is preceded by a 0/1 presence int, and lists also carry their
     * size. Reordering any write without changing createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(gis2Id)
        parcel.writeString(name)
        parcel.writeString(note)
        if (origin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            origin.writeToParcel(parcel, flags)
        }
        if (destination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            destination.writeToParcel(parcel, flags)
        }
        // A null list writes only 0. An empty list writes 1 and then a size of 0, so null and
        // empty stay distinct after a round trip.
        if (vias == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vias.size)
            vias.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // routeParameters is non-null, so it gets no presence flag, only its size.
        parcel.writeInt(routeParameters.size)
        routeParameters.forEach {
            it.writeToParcel(parcel, flags)
        }
        if (meansOfTransport == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(meansOfTransport.size)
            meansOfTransport.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (trafficAlert) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<FavoriteRoute> {

        /**
         * Reads mirror writeToParcel field by field. name was written from a non-null property,
         * hence the !! assertion.
         */
        override fun createFromParcel(parcel: Parcel) = FavoriteRoute(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() != 0) FavoriteRoutePoint.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) FavoriteRoutePoint.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) List(parcel.readInt()) {
                FavoriteRoutePoint.CREATOR.createFromParcel(parcel)
            } else null,
            List(parcel.readInt()) {
                FavoriteRouteParameters.CREATOR.createFromParcel(parcel)
            },
            if (parcel.readInt() != 0) List(parcel.readInt()) {
                TransportationMode.CREATOR.createFromParcel(parcel)
            } else null,
            parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<FavoriteRoute?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteRoute> = Creator()

        /**
         * Copies every field straight across, without the mode filtering done in
         * toSavedRouteViewData.
         */
        fun fromSavedRouteViewData(item: SavedRouteViewData) = FavoriteRoute(
            id = item.id,
            gis2Id = item.gis2Id,
            name = item.name,
            note = item.note,
            origin = item.origin,
            destination = item.destination,
            vias = item.vias,
            routeParameters = item.routeParameters,
            meansOfTransport = item.meansOfTransport,
            trafficAlert = item.trafficAlert
        )
    }
}
