package at.talvenex.smr.ui.poi

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.RequestListener

/**
 * Interface defining requirements for DynamicMarker implementations.
 *
 * This interface provides methods to set data for the marker and to create a bitmap from a layout.
 *
 * @param <T> The type of data associated with the marker, which must implement DynamicMarkerData interface.
 */
interface DynamicMarker<T : DynamicMarkerData> {

    /**
     * Set the data for the marker.
     *
     * @param poiMarkerData   The data to display for the marker.
     * @param selected        Indicates whether this marker is currently selected.
     * @param requestListener Optional listener for icon request events.
     */
    fun setData(
        poiMarkerData: T,
        selected: Boolean,
        requestListener: RequestListener<Drawable>? = null
    )

    /**
     * Create a bitmap from the associated layout for the marker.
     *
     * @param callback Callback function receiving the created bitmap and a float value.
     */
    fun createBitmapFromLayout(
        loaded: Boolean = false,
        callback: (Bitmap, Float) -> Unit
    )
}
