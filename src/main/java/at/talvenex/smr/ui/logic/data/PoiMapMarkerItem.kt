/*
 * Builds map markers for one point of interest and lets it travel in a Parcel. getMarkers is the
 * entry point: traffic items go through getTrafficMarkers, which in Detail mode calls
 * getFirstAndLastTrafficMarkers, and every other category gets one marker per location. Each icon
 * request passes the item's selected flag and dynamicPoiMarkerData, so both shape every marker it
 * makes. writeToParcel and CREATOR must keep the same field order: markerData, then the dynamic
 * data, then selected.
 */
package at.talvenex.smr.ui.logic.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData

import de.renmeno.mobile.mapcomponent.overlay.Marker
import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon
import kotlinx.parcelize.parcelableCreator

data class PoiMapMarkerItem(
    val markerData: PoiMapMarkerData<*>,
    val dynamicPoiMarkerData: DynamicPoiMarkerData,
    val selected: Boolean = false
) : Parcelable {

    /**
     * Copied once at construction and used as the key in every onMarkerUpdated callback, so all
     * markers of one item report under the same id.
     */
    val id: String = markerData.id

    /**
     * Only non-traffic markers carry the listener; traffic markers are wrapped without one, so
     * their icons are never replaced later.
     */
    suspend fun getMarkers(
        context: Context,
        markerMode: MarkerMode,
        markerUpdatedListener: OnMarkerUpdatedListener? = null
    ): List<UpdateMarker> {
        val markerGenerator = markerData.markerGenerator

        return when (markerData.category) {
            PoiCategory.TRAFFIC -> getTrafficMarkers(
                context = context,
                markerGenerator = markerGenerator,
                markerMode = markerMode
            ).map { marker ->
                UpdateMarker(marker = marker)
            }

            else -> markerData.locations.map { location ->
                val markerIcon = markerGenerator.getMarkerIcon(
                    context = context,
                    selected = selected,
                    dynamicMarkerData = dynamicPoiMarkerData,
                    markerMode = markerMode,
                    onImageLoadedListener = object : OnImageLoadedListener {
                        // Called when the generator finishes loading an image after this method
                        // has returned; it builds a fresh Marker at the same location with the
                        // loaded icon, and does nothing if no listener was given.
                        override fun onLoaded(icon: MarkerIcon) {
                            markerUpdatedListener?.onMarkerUpdated(
                                id,
                                Marker(
                                    position = location.toLatLon(),
                                    icon = icon
                                )
                            )
                        }
                    }
                )
                // Shows the icon returned right away, which onLoaded may later replace through the
                // listener.
                UpdateMarker(
                    marker = Marker(
                        position = location.toLatLon(),
                        icon = markerIcon
                    ),
                    markerUpdatedListener = markerUpdatedListener
                )
            }
        }
    }

    private suspend fun getTrafficMarkers(
        context: Context,
        markerGenerator: MapMarkerGenerator,
        markerMode: MarkerMode
    ): List<Marker> {
        // The marker mode decides how many of the item's locations get a marker.
        return when (markerMode) {
            MarkerMode.Detail -> {
                getFirstAndLastTrafficMarkers(
                    context = context,
                    markerGenerator = markerGenerator,
                    markerMode = markerMode
                )?.toList() ?: emptyList()
            }

            MarkerMode.Parking_KPZ,
            MarkerMode.Compact -> {
                // A single marker at the first location, or an empty list if there are no
                // locations or the first one yields no coordinate.
                markerData.locations.firstOrNull()?.toLatLon()?.let { coordinate ->
                    listOf(
                        Marker(
                            position = coordinate,
                            icon = markerGenerator.getMarkerIcon(
                                context = context,
                                selected = selected,
                                dynamicMarkerData = dynamicPoiMarkerData,
                                markerMode = markerMode
                            )
                        )
                    )
                } ?: emptyList()
            }

            MarkerMode.Traffic,
            MarkerMode.Parking_APZ -> {
                val coordinates = markerData.locations
                val size = coordinates.size

                // Short routes get one marker per location; from six locations on, exactly five
                // are placed.
                if (size < 6) {
                    coordinates.map { location ->
                        Marker(
                            position = location.toLatLon(),
                            icon = markerGenerator.getMarkerIcon(
                                context = context,
                                selected = selected,
                                dynamicMarkerData = dynamicPoiMarkerData,
                                markerMode = markerMode
                            )
                        )
                    }
                } else {
                    // Five markers: start, quarter, middle, three quarters and end
                    val quarter = size / 4
                    // For example, with 10 locations quarter is 2 and middle is 5, giving indices
                    // 0, 2, 5, 7 and 9; with 6 they are 0, 1, 3, 4 and 5, and every index stays
                    // below size.
                    val middle = size / 2
                    listOf(0, quarter, middle, middle + quarter, size - 1).map { index ->
                        Marker(
                            position = coordinates[index].toLatLon(),
                            icon = markerGenerator.getMarkerIcon(
                                context = context,
                                selected = selected,
                                dynamicMarkerData = dynamicPoiMarkerData,
                                markerMode = markerMode
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns null when there are no locations or the first one gives no coordinate; the caller
     * turns that into an empty list.
     */
    private suspend fun getFirstAndLastTrafficMarkers(
        context: Context,
        markerGenerator: MapMarkerGenerator,
        markerMode: MarkerMode,
    ): MutableList<Marker>? {
        var markers: MutableList<Marker>? = null
        markerData.locations.firstOrNull()?.run {
            this.toLatLon()?.run {
                markers = mutableListOf(
                    Marker(
                        position = this,
                        icon = markerGenerator.getMarkerIcon(
                            context = context,
                            selected = selected,
                            dynamicMarkerData = dynamicPoiMarkerData,
                            markerMode = markerMode
                        )
                    )
                )
            }
        }

        // Without this check a single location would get two markers at the same spot.
        if(markerData.locations.size > 1) {
            markerData.locations.lastOrNull()?.run {
                this.toLatLon()?.run {
                    val marker = Marker(
                        position = this,
                        icon = markerGenerator.getMarkerIcon(
                            context = context,
                            selected = selected,
                            dynamicMarkerData = dynamicPoiMarkerData,
                            markerMode = markerMode
                        )
                    )
                    // If no first marker was made, markers is still null and this end marker is
                    // dropped as well.
                    markers?.add(marker)
                }
            }
        }

        return markers
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The cast throws ClassCastException at runtime if the concrete markerData does not
        // implement Parcelable.
        parcel.writeParcelable(markerData as Parcelable, flags)
        dynamicPoiMarkerData.writeToParcel(parcel, flags)
        // Stored as an int because createFromParcel reads it back with readInt and treats any
        // nonzero value as true.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; changing either side
     * alone shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<PoiMapMarkerItem> {
        override fun createFromParcel(parcel: Parcel): PoiMapMarkerItem {
            return PoiMapMarkerItem(
                markerData = parcel.readParcelable<Parcelable>(PoiMapMarkerItem::class.java.classLoader) as PoiMapMarkerData<*>,
                dynamicPoiMarkerData = parcelableCreator<DynamicPoiMarkerData>().createFromParcel(parcel),
                selected = parcel.readInt() != 0
            )
        }

        /**
         * Gives an array of the requested size with every slot null, for the platform to fill in.
         */
        override fun newArray(size: Int): Array<PoiMapMarkerItem?> {
            return arrayOfNulls(size)
        }
    }
}
