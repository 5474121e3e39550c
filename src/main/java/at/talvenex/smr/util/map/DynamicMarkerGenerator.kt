/*
 * Builds map marker icons from dynamic marker data. POI data and waypoint data each go through a
 * suspend helper that first looks in the shared MarkerIcon cache. On a miss it creates a marker
 * view, sets the data on it and resumes the coroutine with the icon made from the bitmap the view
 * renders. For POIs, a Glide listener renders the view again once its image is ready, replaces the
 * cached icon and passes it to the OnImageLoadedListener. The class holds no state, so parceling
 * writes one int and unparceling returns a new instance.
 */
package at.talvenex.smr.util.map

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.logic.data.OnImageLoadedListener
import at.talvenex.smr.ui.poi.DynamicMarker
import at.talvenex.smr.ui.poi.DynamicMarkerData
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.ui.poi.DynamicPricePoiMarker
import at.talvenex.smr.ui.poi.DynamicRegularPoiMarker
import at.talvenex.smr.ui.route.DynamicWaypointMarker
import at.talvenex.smr.ui.route.DynamicWaypointMarkerData

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DynamicMarkerGenerator() : MapMarkerGenerator, Parcelable {

    @Suppress("UNCHECKED_CAST")
    override suspend fun getMarkerIcon(
        context: Context,
        selected: Boolean,
        dynamicMarkerData: DynamicMarkerData?,
        markerMode: MarkerMode,
        onImageLoadedListener: OnImageLoadedListener?
    ): MarkerIcon {
        // The runtime type picks the helper. Null or any other type gets the compact drawable of
        // its marker type, or of GREY when the data is null, with zero offsets.
        return when (dynamicMarkerData) {
            is DynamicPoiMarkerData -> {
                getDynamicPoiMarkerIcon(
                    context,
                    selected,
                    dynamicMarkerData as DynamicPoiMarkerData,
                    markerMode,
                    onImageLoadedListener
                )
            }
            is DynamicWaypointMarkerData -> {
                getDynamicWaypointMarkerIcon(
                    context,
                    selected,
                    dynamicMarkerData as DynamicWaypointMarkerData
                )
            }
            else -> MarkerIcon(
                context,
                (dynamicMarkerData?.markerType ?: MarkerType.GREY).compactMarkerDrawable,
                0f, 0f, null
            )
        }
    }

    private suspend fun getDynamicPoiMarkerIcon(
        context: Context,
        isSelected: Boolean,
        data: DynamicPoiMarkerData?,
        markerMode: MarkerMode,
        loadedListener: OnImageLoadedListener? = null
    ): MarkerIcon {
        return suspendCancellableCoroutine { cont ->
            if (isSelected.not() && markerMode <= MarkerMode.Compact && data?.isFavorite == false && data?.supportCompactPin == true) {
                val markerIcon = MarkerIcon(
                    context, (data?.markerType ?: MarkerType.GREY).compactMarkerDrawable, 0f, 0f, null
                )
                cont.resume(markerIcon)
            } else {
                // The selected flag is part of the key, so one POI caches two icons. For example,
                // id "p7" when selected gives "p7true".
                val cacheId = "${data?.getCacheId()}$isSelected"

                val markerIcon = MarkerIcon.getIconFromCache(cacheId)

                if (markerIcon != null) {
                    cont.resume(markerIcon)
                } else {
                    // A non-null price chooses the price layout; otherwise the regular layout is
                    // used.
                    val markerView =
                        when (data?.price) {
                            null -> DynamicRegularPoiMarker(context)
                            else -> DynamicPricePoiMarker(context)
                        }
                    @Suppress("UNCHECKED_CAST")
                    data?.let {
                        // The listener gets this same view and key so that a later image load can
                        // render it again and replace the icon cached under the key.
                        markerView.setData(it, isSelected, getRequestListener(markerView as DynamicMarker<DynamicMarkerData>, cacheId, loadedListener))
                    }
                    // Resumes after the layout is rendered. generateMarkerIcon returns the icon
                    // already cached under the key if there is one.
                    markerView.createBitmapFromLayout { bitmap, anchorYFactor ->
                        cont.resume(generateMarkerIcon(bitmap, anchorYFactor, cacheId))
                    }
                }
            }
        }
    }

    private suspend fun getDynamicWaypointMarkerIcon(
        context: Context,
        isSelected: Boolean,
        data: DynamicWaypointMarkerData?
    ): MarkerIcon {
        // Same cache-then-render flow as the POI path, but with no compact shortcut and no image
        // listener.
        return suspendCancellableCoroutine { cont ->
            val cacheId = "${data?.cacheId}$isSelected"

            val markerIcon = MarkerIcon.getIconFromCache(cacheId)

            if (markerIcon != null) {
                cont.resume(markerIcon)
            } else {
                val markerView = DynamicWaypointMarker(context)
                data?.let {
                    markerView.setData(it, isSelected)
                }
                markerView.createBitmapFromLayout { bitmap, anchorYFactor ->
                    cont.resume(generateMarkerIcon(bitmap, anchorYFactor, cacheId))
                }
            }
        }
    }

    private fun getRequestListener(
        view: DynamicMarker<DynamicMarkerData>,
        cacheId: String,
        loadedListener: OnImageLoadedListener? = null
    ): RequestListener<Drawable> {
        // Both callbacks return false, so Glide still delivers the load result to its target.
        return object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The new render runs on the main looper 200 ms after the image is ready. Its icon
                // reaches only loadedListener, not the coroutine that asked for the icon.
                Handler(Looper.getMainLooper()).postDelayed({
                    view.createBitmapFromLayout(true, callback = { bitmap, anchorYFactor ->
                        // Drop the cached icon so a fresh one is built from the new bitmap
                        MarkerIcon.removeIconFromCache(cacheId)
                        val marker = generateMarkerIcon(bitmap, anchorYFactor, cacheId)
                        loadedListener?.onLoaded(marker)
                    })
                }, 200)
                return false
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Writes one int that holds no data; createFromParcel must read exactly that int so the parcel
     * position stays in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DynamicMarkerGenerator> {
            override fun createFromParcel(parcel: Parcel): DynamicMarkerGenerator {
                // Reads and discards the int written by writeToParcel.
                parcel.readInt()
                return DynamicMarkerGenerator()
            }

            override fun newArray(size: Int): Array<DynamicMarkerGenerator?> {
                return arrayOfNulls(size)
            }

        }
    }
}
