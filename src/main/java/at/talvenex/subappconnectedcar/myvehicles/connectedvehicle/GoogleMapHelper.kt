/*
 * Draws a route polyline on a GoogleMap and chooses a camera view that fits that route together
 * with any markers. Raw points arrive as lists of [latitude, longitude] arrays, are turned into
 * LatLng values and then added as a polyline. createCameraUpdate widens the combined bounds and
 * uses getBoundsZoomLevel to decide between a fixed zoom and fitting the bounds. Separate helpers
 * build circle options and compute the square bounds that enclose a circle.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.graphics.Color
import android.util.DisplayMetrics

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil

object GoogleMapHelper {

    /**
     * Dividing a natural logarithm by this value gives a base-2 logarithm, as zoom() needs.
     */
    private val LN2 = 0.6931471805599453

    /**
     * Upper limit on the zoom level that getBoundsZoomLevel returns.
     */
    private val ZOOM_MAX = 21
    /**
     * Size of the world tile at zoom 0 in dp, scaled by display density before use.
     */
    private val WORLD_PX_HEIGHT = 256
    private val WORLD_PX_WIDTH = 256

    /**
     * Returns null when the input has no points or googleMap is null. Color.parseColor throws
     * IllegalArgumentException for an unknown colour string.
     */
    fun setPolyline(googleMap: GoogleMap?, polyline: List<Array<Double>>?, widthPixels: Int, colorString: String): Polyline? {

        val googlePolyline = convertToGooglePolyline(polyline)
        if (googlePolyline != null) {
            val polylineOptions = PolylineOptions()
            val boundBuilder = LatLngBounds.builder()
            val color = Color.parseColor(colorString)

            for (latLng in googlePolyline) {
                polylineOptions.add(latLng).width(widthPixels.toFloat()).color(color)
                boundBuilder.include(latLng)
            }

            return googleMap?.addPolyline(polylineOptions)
        }

        return null
    }

    /**
     * Index 0 becomes latitude and index 1 longitude. Entries with fewer than two values are
     * skipped, so the result can be an empty list. Null or empty input returns null.
     */
    fun convertToGooglePolyline(polyline: List<Array<Double>>?): List<LatLng>? {
        if (polyline != null && !polyline.isEmpty()) {
            val googlePolyline = ArrayList<LatLng>()
            for (pos in polyline) {
                if (pos.size >= 2) {
                    googlePolyline.add(LatLng(pos[0], pos[1]))
                }
            }
            return googlePolyline
        }

        return null
    }

    /**
     * Returns null when there is neither a polyline point nor a marker, because
     * LatLngBounds.Builder.build() throws when nothing was included.
     */
    fun createCameraUpdate(polyline: Polyline?,
                           markers: List<Marker>?,
                           mapviewWidth: Int,
                           mapviewHeight: Int,
                           defaultZoom: Float,
                           displayMetrics: DisplayMetrics,
                           isOffsetEnabled: Boolean,
                           isFullScreenmap: Boolean): CameraUpdate? {
        val boundBuilder = LatLngBounds.builder()

        var count = 0
        if (polyline != null) {
            for (p in polyline.points) {
                boundBuilder.include(p)
                count++
            }
        }

        if (markers != null) {
            for (marker in markers) {
                boundBuilder.include(marker.position)
                count++
            }
        }

        if (count > 0) {
            var bounds = boundBuilder.build()
            val latDelta = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude)
            val lonDelta = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude)
            // The larger span sets the padding in both directions, so a narrow route still gets
            // visible margins.
            val latLonDelta = Math.max(latDelta, lonDelta)

            //increase boundary of the map bounds
            val latLongOffsetNE: LatLng
            val latLongOffsetSW: LatLng
            // Example: latLonDelta 0.1 with the offset enabled gives 0.02, so only latitude grows
            // by 0.04 on each side. Without it, the south-west corner moves out by about 0.0067 in
            // both axes, and the north-east corner moves by about 0.033 only on a full-screen map.
            if (isOffsetEnabled) {
                val latlonOffset = latLonDelta / 5.0
                latLongOffsetNE = LatLng(bounds.northeast.latitude + 2 * latlonOffset, bounds.northeast.longitude)
                latLongOffsetSW = LatLng(bounds.southwest.latitude - 2 * latlonOffset, bounds.southwest.longitude)
            } else {
                val latlonOffsetSW = latLonDelta / 15.0
                var latlonOffsetNE = 0.0
                if (isFullScreenmap) {
                    latlonOffsetNE = latLonDelta / 3.0
                }
                latLongOffsetNE = LatLng(bounds.northeast.latitude + latlonOffsetNE,
                        bounds.northeast.longitude + latlonOffsetNE)
                latLongOffsetSW = LatLng(bounds.southwest.latitude - latlonOffsetSW,
                        bounds.southwest.longitude - latlonOffsetSW)
            }

            bounds = bounds.including(latLongOffsetNE).including(latLongOffsetSW)

            val zoomLevel = getBoundsZoomLevel(bounds, mapviewWidth, mapviewHeight, displayMetrics)
            // If the widened bounds would zoom in further than defaultZoom (a single marker, for
            // example), the camera centres at defaultZoom instead of fitting the bounds with zero
            // padding.
            return if (zoomLevel > defaultZoom) {
                CameraUpdateFactory.newLatLngZoom(bounds.center, defaultZoom)
            } else {
                CameraUpdateFactory.newLatLngBounds(bounds, 0)
            }
        }
        return null
    }

    /**
     * Takes the smaller of the vertical and horizontal fit zooms, so both spans fit, and caps the
     * result at ZOOM_MAX.
     */
    fun getBoundsZoomLevel(bounds: LatLngBounds, mapWidthPx: Int, mapHeightPx: Int, displayMetrics: DisplayMetrics): Int {

        val ne = bounds.northeast
        val sw = bounds.southwest

        val latFraction = (latRad(ne.latitude) - latRad(sw.latitude)) / Math.PI

        val lngDiff = ne.longitude - sw.longitude
        // A negative difference means the bounds cross the 180° meridian, so 360 is added.
        val lngFraction = (if (lngDiff < 0)
            lngDiff + 360
        else
            lngDiff) / 360

        val latZoom = zoom(mapHeightPx, WORLD_PX_HEIGHT * displayMetrics.scaledDensity, latFraction)
        val lngZoom = zoom(mapWidthPx, WORLD_PX_WIDTH * displayMetrics.scaledDensity, lngFraction)

        val times: Int = Math.min(latZoom, lngZoom).toInt()

        return Math.min(times, ZOOM_MAX)
    }

    /**
     * Projects the latitude onto the Mercator y axis, clamps it to ±π and halves it. Latitude 0
     * gives 0.
     */
    private fun latRad(lat: Double): Double {
        val sin = Math.sin(lat * Math.PI / 180)
        val radX2 = Math.log((1 + sin) / (1 - sin)) / 2
        return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2
    }

    /**
     * Example: mapPx 1080, worldPx 512 and fraction 0.01 give log2(210.9) ≈ 7.72, which floors to
     * 7.
     */
    private fun zoom(mapPx: Int, worldPx: Float, fraction: Double): Double {
        return Math.floor(Math.log(mapPx / worldPx / fraction) / LN2)
    }

    fun getCircleOptions(latlng: LatLng, radiusInMeters: Double,
                         fillColor: Int, strokeColor: Int, strokeWidth: Float): CircleOptions {
        val circleOptions = CircleOptions()
        circleOptions.center(latlng)
        circleOptions.radius(radiusInMeters)
        circleOptions.fillColor(fillColor)
        circleOptions.strokeColor(strokeColor)
        circleOptions.strokeWidth(strokeWidth)
        return circleOptions
    }

    /**
     * The corners lie radius·√2 away at bearings 225° and 45°, which gives the square around the
     * circle. A radius of 1000 m puts each corner about 1414 m away.
     */
    fun computeBoundsOfCircle(center: LatLng, radiusInMeters: Double): LatLngBounds {
        val distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0)
        val southwestCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0)
        val northeastCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0)
        return LatLngBounds(southwestCorner, northeastCorner)
    }

}
