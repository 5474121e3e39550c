package at.talvenex.smr.data.search

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.ui.logic.data.OnImageLoadedListener
import at.talvenex.smr.ui.poi.DynamicMarkerData
import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon

/**
 * Supplies marker icons for the map; generators are Parcelable so they can be passed along with marker data
 */
interface MapMarkerGenerator : Parcelable {
    /**
     * @param context the context to access resources
     * @param onImageLoadedListener is needed in case an async technique is used to load the image for the marker
     **/
    suspend fun getMarkerIcon(
        context: Context,
        selected: Boolean,
        dynamicMarkerData: DynamicMarkerData?,
        markerMode: MarkerMode,
        onImageLoadedListener: OnImageLoadedListener? = null
    ): MarkerIcon
}
