/*
 * Each entry is one kind of traffic marker with a normal and a selected drawable, and it builds
 * the map icon for that kind through the MapMarkerGenerator interface. Most icons come straight
 * from a drawable. Data that is selected or marked favorite takes a cached path, and for the
 * traffic camera kind that path renders a layout into a bitmap and suspends until that finishes.
 * Entries are parcelled by name, and the companion maps a broadcast type plus a resolved flag to
 * an entry.
 */
package at.talvenex.smr.util.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.logic.data.OnImageLoadedListener
import at.talvenex.smr.ui.poi.DynamicMarkerData
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.ui.poi.DynamicTrafficCamPoiMarker
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.extensions.toBitmap

import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

enum class TrafficMapMarkerGenerator(
        @DrawableRes val iconDrawable: Int,
        @DrawableRes val selectedIconDrawable: Int
) : MapMarkerGenerator, Parcelable {
    TRAFFIC(R.drawable.pins_stvo_verkehsbehinderung, R.drawable.pins_stvo_verkehsbehinderung_selected),
    ROAD_BLOCK(R.drawable.pins_stvo_sperre, R.drawable.pins_stvo_sperre_selected),
    WINTER_BLOCK(R.drawable.pin_winter_block, R.drawable.pin_winter_block_selected),
    SNOW_CHAIN(R.drawable.pins_stvo_schneekettenpflicht, R.drawable.pins_stvo_schneekettenpflicht_selected),
    ROAD_WORK(R.drawable.pins_stvo_baustelle, R.drawable.pins_stvo_baustelle_selected),
    TRAFFIC_CAM(R.drawable.pins_stvo_verkehrskamera, R.drawable.pins_stvo_verkehrskamera_selected),
    DELAY(R.drawable.pins_stvo_progonsis_verzoegerung, R.drawable.pins_stvo_progonsis_verzoegerung_selected),
    SIGNIFICANT_DELAY(R.drawable.pins_stvo_progonsis_zaeher_verkehr, R.drawable.pins_stvo_progonsis_zaeher_verkehr_selected),
    HUGE_DELAY(R.drawable.pins_stvo_progonsis_stau, R.drawable.pins_stvo_progonsis_stau_selected),
    /**
     * RESOLVED reuses the road-block drawables, so it looks the same as ROAD_BLOCK on the map.
     */
    RESOLVED(R.drawable.pins_stvo_sperre, R.drawable.pins_stvo_sperre_selected);


    /**
     * Unselected, non-favorite markers skip the cache and get the plain drawable. The cache key
     * appends the selection state to the POI cache id, for example an id followed by "true", so
     * the selected and unselected images of one POI are stored under different keys.
     */
    private suspend fun dynamicPoiMarkerData(context: Context, selected: Boolean, data: DynamicPoiMarkerData?): MarkerIcon {
        return if (!selected && data?.isFavorite != true) {
            generateMarker(context, selected)
        } else {
            // Rendered pins are cached per POI and selection state
            val pinCacheKey = data?.getCacheId() + selected
            val pinImage = MarkerIcon.getIconFromCache(pinCacheKey)
            // A cache hit returns at once; on a miss the coroutine suspends until the branch below
            // resumes it.
            pinImage?.let { it } ?: suspendCancellableCoroutine { continuation ->
                when (this) {
                    // Only the traffic camera kind renders a layout; its inner icon is swapped for
                    // this entry's normal or selected drawable.
                    TRAFFIC_CAM -> {
                        val dynamicTrafficCamImageGenerator = DynamicTrafficCamPoiMarker(context)
                        // With null data, setData is skipped and the layout is rendered without
                        // POI data.
                        data?.let {
                            dynamicTrafficCamImageGenerator.setData(
                                    it.copy(
                                            innerIconRes = ImageResource.DrawableRes(
                                                    icon = if (!selected) {
                                                        iconDrawable
                                                    } else {
                                                        selectedIconDrawable
                                                    }
                                            )
                                    ),
                                    selected,
                                    null
                            )
                        }
                        // The continuation is resumed from the bitmap callback, so this call does
                        // not return until the layout has been rendered.
                        dynamicTrafficCamImageGenerator.createBitmapFromLayout { bitmap: Bitmap, scale: Float ->
                            continuation.resume(generateMarkerIcon(bitmap, scale, pinCacheKey))
                        }
                    }
                    else -> {
                        // Every other kind resumes at once with the plain drawable icon.
                        continuation.resume(generateMarker(context, selected))
                    }
                }
            }
        }

    }

    /**
     * Only DynamicPoiMarkerData can lead to a rendered or cached icon; any other data, or null,
     * gets the plain drawable.
     */
    override suspend fun getMarkerIcon(context: Context, selected: Boolean, dynamicMarkerData: DynamicMarkerData?, markerMode: MarkerMode, onImageLoadedListener: OnImageLoadedListener?): MarkerIcon {
        if (dynamicMarkerData is DynamicPoiMarkerData) {
            return dynamicPoiMarkerData(context, selected, dynamicMarkerData)
        }
        return generateMarker(context, selected)
    }

    private fun generateMarker(context: Context, selected: Boolean): MarkerIcon {
        // The non-null assertion throws if the drawable resource cannot be loaded.
        val icon = ContextCompat.getDrawable(context, if (!selected) iconDrawable else selectedIconDrawable)!!.toBitmap()
        // The third argument is minus half the bitmap height, for example -24f for a 48-pixel-tall
        // icon.
        return MarkerIcon(icon, 0f, -(icon.height / 2f), null)
    }

    /**
     * Only the entry name is written, and createFromParcel reads it back with valueOf, so renaming
     * an entry breaks reading any parcel written before the rename.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficMapMarkerGenerator> {
            // valueOf throws if the stored name matches no entry.
            override fun createFromParcel(parcel: Parcel) =
                    TrafficMapMarkerGenerator.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<TrafficMapMarkerGenerator>(size)
        }

        /**
         * A resolved broadcast always maps to RESOLVED, whatever its type. Any type not listed
         * below maps to TRAFFIC.
         */
        fun fromTrafficBroadcastType(broadcastType: TrafficBroadcastType, resolved: Boolean): TrafficMapMarkerGenerator {
            if (resolved) return RESOLVED
            return when (broadcastType) {
                TrafficBroadcastType.ROADBLOCK -> ROAD_BLOCK
                TrafficBroadcastType.HUGE_DELAY -> HUGE_DELAY
                TrafficBroadcastType.ROADWORK -> ROAD_WORK
                TrafficBroadcastType.DELAY -> DELAY
                TrafficBroadcastType.SIGNIFICANT_DELAY -> SIGNIFICANT_DELAY
                TrafficBroadcastType.SNOW_CHAIN -> SNOW_CHAIN
                TrafficBroadcastType.WEBCAM -> TRAFFIC_CAM
                TrafficBroadcastType.WINTER_LOCK -> WINTER_BLOCK
                else -> TRAFFIC
            }
        }

    }

}
