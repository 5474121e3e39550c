package at.talvenex.smr.ui.logic.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.map.WaypointMarkerData
import at.talvenex.smr.ui.route.DynamicWaypointMarkerData

import de.renmeno.mobile.mapcomponent.overlay.Marker
import kotlinx.parcelize.parcelableCreator

/**
 * Waypoint marker containing marker data for rendering markers
 */
data class WaypointMapMarkerItem(
    val markerData: WaypointMarkerData,
    val dynamicWaypointMarkerData: DynamicWaypointMarkerData,
    val selected: Boolean = false
) : Parcelable {

    /**
     * Marker ID - the number of the waypoint marker data
     */
    internal val id = markerData.number

    /**
     * ID of this marker item
     */
    fun getId() = id

    /**
     * Generates the [Marker] list which corresponds to this [WaypointMapMarkerItem] item
     */
    suspend fun getMarkers(context: Context, markerMode: MarkerMode): List<Marker> {
        val markerGenerator = markerData.getMarkerGenerator()
        // One marker per location, all with the same icon. An empty location list gives an empty
        // list.
        return markerData.locations.map { location ->
            Marker(
                position = location.toLatLon(),
                icon = markerGenerator.getMarkerIcon(
                    context = context,
                    selected = selected,
                    dynamicMarkerData = dynamicWaypointMarkerData,
                    markerMode = markerMode
                )
            )
        }
    }

    /**
     * Checks whether two [WaypointMapMarkerItem] produce the same map markers:
     * same id, same locations and same dynamic marker cache id.
     */
    fun hasSameMapMarkers(otherMarker: WaypointMapMarkerItem): Boolean {
        // The selected flag is not compared, so two items that differ only in selection count as
        // having the same map markers.
        return id == otherMarker.id
                && this.markerData.locations == otherMarker.markerData.locations
                && this.dynamicWaypointMarkerData.cacheId == otherMarker.dynamicWaypointMarkerData.cacheId
    }

    /* Parcelable stuff */

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel: marker data, dynamic marker data,
     * then selected as an int (1 or 0).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        markerData.writeToParcel(parcel, flags)
        dynamicWaypointMarkerData.writeToParcel(parcel, flags)
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<WaypointMapMarkerItem> = object : Parcelable.Creator<WaypointMapMarkerItem> {
            // Fields are read in the same order writeToParcel wrote them. Any non-zero int
            // restores selected as true.
            override fun createFromParcel(parcel: Parcel) = WaypointMapMarkerItem(
                markerData = WaypointMarkerData.CREATOR.createFromParcel(parcel),
                dynamicWaypointMarkerData = parcelableCreator<DynamicWaypointMarkerData>().createFromParcel(parcel),
                selected = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<WaypointMapMarkerItem?> {
                return arrayOfNulls(size)
            }
        }

    }

}
