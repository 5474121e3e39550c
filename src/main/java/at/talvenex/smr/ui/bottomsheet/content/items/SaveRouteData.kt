/*
 * Carries the data for saving a route as one of two variants: a new route with all its details, or
 * an update to an already saved route. Both variants expose an id that callers can read without
 * knowing which variant they hold. SaveRouteItem writes its fields to a Parcel in a fixed order
 * and reads them back in that same order. So any change to the writer must be mirrored in
 * createFromParcel. UpdateRouteItem delegates its whole parcel layout to SavedRouteViewData.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.FavoriteRoutePoint

/**
 * Being sealed, a `when` over SaveRouteData can cover both variants exhaustively without an else
 * branch.
 */
sealed class SaveRouteData : Parcelable {

    /**
     * For a new route this is gis2Id, which defaults to null; for an update it comes from the
     * wrapped view data.
     */
    abstract val id: String?

    data class SaveRouteItem(
        val gis2Id: String? = null,
        val origin: FavoriteRoutePoint,
        val destination: FavoriteRoutePoint,
        val vias: List<FavoriteRoutePoint>,
        val time: TimeSelectionData?,
        val transportationMode: TransportationMode?,
        val duration: Int?,
        val distance: Double?,
        val polyline: WktLocations?,
        val reconstructionContext: String?,
        val note: String?
    ) : SaveRouteData() {

        override val id: String? = gis2Id

        override fun describeContents(): Int {
            return 0
        }

        // Field order here must match createFromParcel exactly, since a Parcel has no field names
        // and a misaligned read shifts every later value.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(gis2Id)
            origin.writeToParcel(dest, flags)
            destination.writeToParcel(dest, flags)
            // The count goes first so the reader knows how many points follow; two vias write 2
            // and then the two points.
            dest.writeInt(vias.size)
            for (v in vias) {
                v.writeToParcel(dest, flags)
            }
            // Each nullable non-string field is preceded by a flag: 0 means null and nothing
            // follows, 1 means the value follows.
            if (time == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                time.writeToParcel(dest, flags)
            }
            if (transportationMode == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                transportationMode.writeToParcel(dest, flags)
            }
            // For example, a null duration writes just 0, while a duration of 15 writes 1 and then
            // 15.
            if (duration == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(duration)
            }
            if (distance == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(distance)
            }
            if (polyline == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                polyline.writeToParcel(dest, flags)
            }
            // Strings need no flag because writeString and readString carry null themselves.
            dest.writeString(reconstructionContext)
            dest.writeString(note)
        }

        companion object CREATOR : Parcelable.Creator<SaveRouteItem> {
            override fun createFromParcel(parcel: Parcel): SaveRouteItem {
                val gis2Id = parcel.readString()
                val origin = FavoriteRoutePoint.CREATOR.createFromParcel(parcel)
                val destination = FavoriteRoutePoint.CREATOR.createFromParcel(parcel)
                val viasSize = parcel.readInt()
                // A count of 0 maps an empty range, giving an empty list without reading any
                // points.
                val vias = (0 until viasSize).map {
                    FavoriteRoutePoint.CREATOR.createFromParcel(parcel)
                }
                // Each flag is read before its value, so the flag and value pairs are consumed in
                // the same order they were written.
                val time = if (parcel.readInt() == 0) {
                    null
                } else {
                    TimeSelectionData.CREATOR.createFromParcel(parcel)
                }
                val transportationMode = if (parcel.readInt() == 0) {
                    null
                } else {
                    TransportationMode.CREATOR.createFromParcel(parcel)
                }
                val duration = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                val distance = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                }
                val polyline = if (parcel.readInt() == 0) {
                    null
                } else {
                    WktLocations.CREATOR.createFromParcel(parcel)
                }
                val reconstructionContext = parcel.readString()
                val note = parcel.readString()

                return SaveRouteItem(
                    gis2Id = gis2Id,
                    origin = origin,
                    destination = destination,
                    vias = vias,
                    time = time,
                    transportationMode = transportationMode,
                    duration = duration,
                    distance = distance,
                    polyline = polyline,
                    reconstructionContext = reconstructionContext,
                    note = note,
                )
            }

            override fun newArray(size: Int): Array<SaveRouteItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class UpdateRouteItem(val savedRouteViewData: SavedRouteViewData) : SaveRouteData() {

        override val id: String? = savedRouteViewData.id

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the wrapped object is written, so this variant adds no bytes of its own to the
         * parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            savedRouteViewData.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<UpdateRouteItem> {
            override fun createFromParcel(parcel: Parcel): UpdateRouteItem {
                // Reading back relies entirely on SavedRouteViewData's CREATOR matching its own
                // writeToParcel.
                return UpdateRouteItem(
                    savedRouteViewData = SavedRouteViewData.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<UpdateRouteItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
