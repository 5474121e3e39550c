/*
 * Keeps Mapbox annotations on a map in step with this package's overlays, supporting markers and
 * polylines. One map ties each shown overlay to its annotation, so repeated adds are skipped and
 * removal can find the annotation. A second map ties each Mapbox polyline back to its overlay for
 * getOverlay. A marker's icon is retained when the marker is shown and released when it is removed
 * or on destroy, so each retain pairs with one release. The batch methods add markers and remove
 * annotations in single map calls.
 */
package de.renmeno.mobile.mapcomponent.overlay

import com.mapbox.mapboxsdk.annotations.Annotation
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.maps.MapboxMap

import de.renmeno.mobile.mapcomponent.MapboxUtil

class OverlayMapPopulator constructor(protected val mapboxMap: MapboxMap) {

    private val shownMapboxAnnotationByOverlayMap = HashMap<Overlay, Annotation>()
    private val shownPolylineByMapboxPolylineMap = HashMap<Polyline, de.renmeno.mobile.mapcomponent.overlay.Polyline>()

    /**
     * Releases the icon of each shown marker and empties the overlay map.
     */
    internal fun destroy() {
        for (overlay in shownMapboxAnnotationByOverlayMap.keys) {
            if (overlay is Marker) {
                overlay.icon.release()
            }
        }
        shownMapboxAnnotationByOverlayMap.clear()
    }

    /**
     * Does nothing for an overlay that is already shown; any type other than Marker or Polyline
     * throws IllegalArgumentException.
     */
    internal fun addOverlay(overlay: Overlay) {
        if (!shownMapboxAnnotationByOverlayMap.containsKey(overlay)) {
            if (overlay is Marker) {
                overlay.icon.retain()
                val annotation = mapboxMap.addMarker(WrapperMarkerOptions(overlay))
                shownMapboxAnnotationByOverlayMap[overlay] = annotation
            } else if (overlay is de.renmeno.mobile.mapcomponent.overlay.Polyline) {
                val polylineOptions = PolylineOptions()
                // Alpha comes from the top byte of the ARGB color: e.g. 0x80FF0000 gives 128/255,
                // about 0.5.
                val mapboxPolyline = mapboxMap.addPolyline(polylineOptions.addAll(MapboxUtil.toMapboxLatLngList
                (overlay.points)).color(overlay.color).alpha(
                    overlay.color.ushr(24).toFloat() / 255f).width
                (overlay.width))
                shownMapboxAnnotationByOverlayMap[overlay] = mapboxPolyline
                shownPolylineByMapboxPolylineMap[mapboxPolyline] = overlay
            } else {
                throw IllegalArgumentException("Overlay not supported: $overlay")
            }
        }
    }

    /**
     * Overlays already shown are skipped. Only markers go into the single addMarkers call, and
     * their icons are retained after it returns.
     */
    internal fun addOverlays(overlays: Collection<Overlay>) {
        var markerOptions2add: ArrayList<WrapperMarkerOptions>? = null
        for (overlay in overlays) {
            // Markers are collected and added to the map all at once below; other overlays are
            // added individually.
            if (!shownMapboxAnnotationByOverlayMap.containsKey(overlay)) {
                if (overlay is Marker) {
                    if (markerOptions2add == null) {
                        markerOptions2add = ArrayList()
                    }
                    markerOptions2add.add(WrapperMarkerOptions(overlay))
                } else {
                    addOverlay(overlay)
                }
            }
        }
        if (markerOptions2add != null) {
            val annotations = mapboxMap.addMarkers(markerOptions2add)
            for (annotation in annotations) {
                // Each returned annotation is cast to WrapperMarker, whose marker field keys the
                // overlay map.
                val wrapperMapboxMarker = annotation as WrapperMarker
                wrapperMapboxMarker.marker.icon.retain()
                shownMapboxAnnotationByOverlayMap[wrapperMapboxMarker.marker] = wrapperMapboxMarker
            }
        }
    }

    /**
     * Unknown overlays are ignored. Otherwise the annotation leaves the map, then its icon is
     * released or its reverse polyline entry is dropped.
     */
    internal fun removeOverlay(overlay: Overlay) {
        val annotation = shownMapboxAnnotationByOverlayMap.remove(overlay)
        if (annotation != null) {
            mapboxMap.removeAnnotation(annotation)
            if (annotation is WrapperMarker) {
                annotation.marker.icon.release()
            } else if (annotation is Polyline) {
                shownPolylineByMapboxPolylineMap.remove(annotation)
            }
        }
    }

    /**
     * Drops the map entries first, makes one removeAnnotations call, then releases icons and
     * reverse polyline entries as removeOverlay does; overlays not shown are skipped.
     */
    internal fun removeOverlays(overlays: Collection<Overlay>) {
        // Find and remove the annotations
        val toDelete = ArrayList<Annotation>(overlays.size)
        for (overlay in overlays) {
            val mapboxAnnotation = shownMapboxAnnotationByOverlayMap.remove(overlay)
            if (mapboxAnnotation != null) {
                toDelete.add(mapboxAnnotation)
            }
        }

        // Remove the annotations from the map
        mapboxMap.removeAnnotations(toDelete)

        // Release the annotations
        for (mapboxAnnotation in toDelete) {
            if (mapboxAnnotation is WrapperMarker) {
                mapboxAnnotation.marker.icon.release()
            } else if (mapboxAnnotation is Polyline) {
                shownPolylineByMapboxPolylineMap.remove(mapboxAnnotation)
            }
        }
    }

    /**
     * A marker yields the overlay held by its wrapper, a polyline comes from the reverse map, and
     * any other annotation gives null.
     */
    internal fun getOverlay(mapboxAnnotation: Annotation): Overlay? =
            when (mapboxAnnotation) {
                is WrapperMarker -> mapboxAnnotation.marker
                is Polyline -> shownPolylineByMapboxPolylineMap[mapboxAnnotation]
                else -> null
            }
}
