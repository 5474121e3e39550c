/*
 * Stores the map's last bounding box and zoom level in shared preferences and reads them back with
 * fallbacks. Saving turns the coordinator's current box into JSON with Moshi. Restoring moves the
 * map to the stored box only when location permission is not ready. Otherwise it discards the
 * stored box.
 */
package at.talvenex.smr.ui.map

import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.net.api.GeographicBoundingBoxSelection
import at.talvenex.smr.util.extensions.toGeographicSelections
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import de.renmeno.mobile.mapcomponent.Bbox

class MapPersistenceManagerImpl(
    private val locationPermissionManager: LocationPermissionManager,
    private val sharedPref: PrefDelegate,
    private val moshi: Moshi,
    private val mapCoordinator: MapCoordinator
) : MapPersistenceManager {

    companion object {
        const val LAST_USED_BOUNDING_BOX_KEY = "last_boundingbox"
        const val LAST_USED_ZOOM_KEY = "last_zoom"
        /**
         * Fallback when no box is stored; arguments follow Bbox's north, west, south, east order,
         * as in getLastBoundingBox.
         */
        val AUSTRIA_BBOX = Bbox(
            49.0390742051,
            9.47996951665,
            46.4318173285,
            16.9796667823
        )
    }

    /**
     * Built on first use, so Moshi creates the adapter only once for each instance.
     */
    private val geographicBboxAdapter by lazy {
        moshi.adapter(GeographicBoundingBoxSelection::class.java)
    }

    override fun saveCurrentMapState() {
        val currentBbox = mapCoordinator.getCurrentBbox()
        val boxData = currentBbox?.toGeographicSelections()

        val boxString = if (currentBbox == null || boxData == null) {
            null
        } else {
            geographicBboxAdapter.toJson(boxData.boundingBox)
        }

        val zoom = mapCoordinator.getCurrentZoomLevel()

        // Both values are written together or not at all. A missing box or zoom leaves the
        // previously saved state as it was.
        if (boxString != null && zoom != null) {
            sharedPref.saveString(LAST_USED_BOUNDING_BOX_KEY to boxString)
            sharedPref.saveDouble(LAST_USED_ZOOM_KEY, zoom)
        }
    }

    override fun restoreLastMapStateIfPossible() {
        if (!locationPermissionManager.isLocationPermissionReady()) {
            mapCoordinator.moveToBbox(getLastBoundingBox(), false)
        } else {
            // Only the box key is removed, so the stored zoom level stays in preferences.
            clearLastStoredMapState()
        }
    }

    override fun clearLastStoredMapState() {
        sharedPref.remove(LAST_USED_BOUNDING_BOX_KEY)
    }

    /**
     * A missing key, or JSON that decodes to null, yields AUSTRIA_BBOX. The stored latitudeMax,
     * longitudeMin, latitudeMin and longitudeMax become Bbox's north, west, south and east
     * arguments, in that order.
     */
    override fun getLastBoundingBox(): Bbox {
        return sharedPref.getPreferences().getString(LAST_USED_BOUNDING_BOX_KEY, null)?.let {
            geographicBboxAdapter.fromJson(it)?.let { bboxData ->
                Bbox(
                    bboxData.latitudeMax,
                    bboxData.longitudeMin,
                    bboxData.latitudeMin,
                    bboxData.longitudeMax
                )
            }
        } ?: AUSTRIA_BBOX
    }

    /**
     * Falls back to MapCoordinator.DEFAULT_ZOOM_LEVEL when no zoom level has been saved.
     */
    override fun getLastZoomLevel(): Double = sharedPref.getDouble(LAST_USED_ZOOM_KEY, MapCoordinator.DEFAULT_ZOOM_LEVEL)
}
