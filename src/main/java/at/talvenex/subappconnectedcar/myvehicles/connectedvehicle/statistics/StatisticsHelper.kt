/*
 * Turns trip polylines stored as text into Mapbox LatLng lists and chooses a camera that frames
 * them. convertStringToLatLng parses each string into one polyline, and getAllLatLng merges
 * per-trip groups into one list of polylines. createCameraUpdate takes the bounds of every point,
 * pads them, and asks getBoundsZoomLevel whether to fit those bounds or to centre at a given zoom.
 * getBoundsZoomLevel works on the Mercator projection: it takes each axis's share of the world and
 * finds the zoom at which that share fills the map view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics

import android.util.DisplayMetrics
import android.util.Log
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

class StatisticsHelper {

    companion object {
        //required for map calculations
        private const val LN2 = 0.6931471805599453  // = log(2)
        private const val WORLD_PX_HEIGHT = 256
        private const val WORLD_PX_WIDTH = 256
        private const val ZOOM_MAX = 21

        /**
         * Each string becomes one polyline; for example "LINESTRING (16.37 48.21,16.38 48.22)"
         * becomes [LatLng(48.21, 16.37), LatLng(48.22, 16.38)].
         */
        fun convertStringToLatLng(polyline: List<String>): List<List<LatLng>>? {
            val current_time = System.currentTimeMillis()
            val outerList = ArrayList<List<LatLng>>()
            val innerlist = ArrayList<List<String>>()
            for (item in polyline) {
                innerlist.add(
                    item.replace("(", "").replace("LINESTRING ", "")
                        .replace(")", "").split(",")
                )
            }
            for (item in innerlist) {
                val latLngs = ArrayList<LatLng>()
                for (point in item) {
                    val stringlatlng = point.split(" ")
                    // The text gives longitude then latitude, while LatLng takes latitude first,
                    // hence index 1 before index 0.
                    latLngs.add(LatLng(stringlatlng[1].toDouble(), stringlatlng[0].toDouble()))
                }
                outerList.add(latLngs)
            }
            // Logs the parse time in milliseconds at error level under the tag "convert
            // polylines".
            Log.e(
                "convert polylines",
                (System.currentTimeMillis() - current_time).toString() + " milliseconds"
            )
            return outerList
        }

        /**
         * Flattens one level in trip order: two trips with 2 and 3 polylines give one list of 5
         * polylines, and an empty input gives an empty list.
         */
        fun getAllLatLng(polyLines: List<List<List<LatLng>>>): List<List<LatLng>>? {
            val outerlist = ArrayList<List<LatLng>>()
            for (interlist in polyLines) {
                for (latLng in interlist) {
                    outerlist.add(latLng)
                }
            }
            return outerlist
        }

        fun createCameraUpdate(
            polylines: List<List<LatLng>>?, mapviewWidth: Int,
            mapviewHeight: Int, defaultZoom: Double,
            displayMetrics: DisplayMetrics
        ): CameraUpdate? {
            val northEast: LatLng
            val southWest: LatLng
            var cameraUpdate: CameraUpdate? = null
            val latLngBounds = LatLngBounds.Builder()
            // num counts the included points so that null input, or input with only empty
            // polylines, is detected; then no bounds are built and null is returned.
            var num = 0
            if (polylines != null) {
                for (trip in polylines) {
                    for (point in trip) {
                        latLngBounds.include(point)
                        num++
                    }
                }
            }
            if (num > 0) {
                val bounds = latLngBounds.build()
                val latDiff = Math.abs(
                    bounds.northEast.latitude
                            - bounds.southWest.latitude
                )
                val lngDiff = Math.abs(
                    bounds.northEast.longitude
                            - bounds.southWest.longitude
                )
                // Padding is one seventh of the larger span: spans of 0.7° latitude and 1.4°
                // longitude give diff 0.2°, which is applied to the north and south edges only.
                val diff = Math.max(latDiff, lngDiff) / 7.0
                northEast = when {
                    // Raises the north edge by diff, capped at 90; the -90 branch is used only if
                    // the raised latitude is not above -90.
                    bounds.northEast.latitude + diff > -90.0 -> {
                        LatLng(Math.min(bounds.northEast.latitude + diff, 90.0), bounds.northEast.longitude)
                    }
                    else -> {
                        LatLng(-90.0, bounds.northEast.longitude)
                    }
                }
                southWest = when {
                    // Lowers the south edge by diff with a floor of -90.
                    bounds.southEast.latitude - diff > -90.0 -> {
                        LatLng(Math.min(bounds.southEast.latitude - diff, 90.0), bounds.southEast.longitude)
                    }
                    else -> {
                        LatLng(-90.0, bounds.southWest.longitude)
                    }
                }
                // Widens the bounds so both padded points lie inside them.
                val newBounds = bounds.include(northEast).include(southWest)
                // When fitting the padded bounds would zoom in past defaultZoom, as with a short
                // trip, the camera is centred on them at defaultZoom instead; otherwise it fits
                // the bounds with no extra padding.
                cameraUpdate = when {
                    getBoundsZoomLevel(
                        newBounds, mapviewWidth,
                        mapviewHeight, displayMetrics
                    ) > defaultZoom -> {
                        CameraUpdateFactory.newLatLngZoom(
                            newBounds.center,
                            defaultZoom
                        )
                    }
                    else -> {
                        CameraUpdateFactory.newLatLngBounds(newBounds, 0)
                    }
                }
            }

            return cameraUpdate
        }

        fun getBoundsZoomLevel(
            bounds: LatLngBounds,
            mapWidthPx: Int,
            mapHeightPx: Int,
            displayMetrics: DisplayMetrics
        ): Int {
            val ne = bounds.northEast
            val sw = bounds.southWest
            // The latitude share of the world is measured on projected Mercator values, not
            // degrees, since the map stretches toward the poles.
            val latFrac = (latRad(ne.latitude) - latRad(sw.latitude)) / Math.PI
            var lngDiff = ne.longitude - sw.longitude
            // A negative span means the bounds cross the 180th meridian: a northeast of -170 and a
            // southwest of 170 give -340, which wraps to 20/360.
            val lngFrac = if (lngDiff < 0) (lngDiff + 360) / 360 else lngDiff / 360
            val latZoom = zoom(
                mapHeightPx,
                WORLD_PX_HEIGHT * displayMetrics.scaledDensity, latFrac
            )
            val lngZoom = zoom(
                mapWidthPx,
                WORLD_PX_WIDTH * displayMetrics.scaledDensity, lngFrac
            )
            // The smaller of the two zooms lets both axes fit, and the result never exceeds 21.
            val result = Math.min(latZoom.toInt(), lngZoom.toInt())
            return Math.min(result, ZOOM_MAX)
        }

        /**
         * Computes the Mercator value ln((1+sin)/(1-sin))/2, clamps it to [-π, π] so latitudes
         * near the poles stay finite, then halves it.
         */
        private fun latRad( lat: Double): Double {
            val sin = Math.sin(lat * Math.PI / 180)
            val radX2 = Math.log((1 + sin) / (1 - sin)) / 2
            return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2
        }

        /**
         * The zoom is the whole number of doublings from worldPx to mapPx / fraction: mapPx 1080,
         * worldPx 768 and fraction 0.01 give log2(140.6) ≈ 7.1, so 7. A fraction of 0 gives
         * infinity, which toInt turns into Int.MAX_VALUE and getBoundsZoomLevel then caps at 21.
         */
        private fun zoom(
            mapPx: Int, worldPx: Float, fraction: Double
        ): Double {
            return Math.floor(Math.log(mapPx.toDouble() / worldPx / fraction) / LN2)
        }

    }
}
