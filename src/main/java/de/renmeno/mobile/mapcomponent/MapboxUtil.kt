package de.renmeno.mobile.mapcomponent

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.turf.TurfMeasurement

internal object MapboxUtil {

    /**
     * The zoom is shifted into Mapbox units, and heading becomes the Mapbox bearing.
     */
    internal fun toMapboxCameraPosition(camera: Camera): CameraPosition = CameraPosition.Builder()
        .target(toMapboxLatLng(camera.center))
        .zoom(toMapboxZoom(camera.zoom))
        .bearing(camera.heading)
        .tilt(camera.tilt)
        .build()

    internal fun toCamera(cameraPosition: CameraPosition): Camera = Camera(
        center = toLatLon(cameraPosition.target),
        zoom = toZoom(cameraPosition.zoom),
        heading = cameraPosition.bearing,
        tilt = cameraPosition.tilt
    )

    /**
     * We need to be able to convert between the LatLon class of the MapComponent and the mapbox latLng class.
     * These are the conversion functions.
     */
    internal fun toMapboxLatLng(latLon: LatLon): LatLng {
        return LatLng(latLon.lat, latLon.lon)
    }

    /**
     * Converts from mapbox LatLng to LatLon
     */
    internal fun toLatLon(latLng: LatLng): LatLon {
        return LatLon(latLng.latitude, latLng.longitude)
    }

    internal fun toMapboxLatLngList(latLonList: List<LatLon>): List<LatLng> {
        val latLngList = ArrayList<LatLng>(latLonList.size)
        latLonList.forEach { latLon -> latLngList.add(toMapboxLatLng(latLon)) }
        return latLngList
    }


    /**
     * The zoom values of the MapComponent are offset by one from the Mapbox zoom values.
     * These functions convert between both.
     */
    internal fun toMapboxZoom(zoom: Double) = zoom - 1
    internal fun toZoom(mapboxZoom: Double) = mapboxZoom + 1

    internal fun toMapboxLatLngBounds(bbox: Bbox): LatLngBounds {
        // LatLngBounds.from takes north, east, south, west in this order.
        return LatLngBounds.from(bbox.latNorth, bbox.lonEast, bbox.latSouth, bbox.lonWest)
    }

    internal fun optMapboxLatLngBounds(bbox: Bbox?): LatLngBounds? {
        // A null bbox passes through as null bounds.
        if (bbox == null) {
            return null
        }
        return toMapboxLatLngBounds(bbox)
    }

    internal fun toBbox(feature: Feature): Bbox {
        val b = TurfMeasurement.bbox(feature)
        // Turf returns [west, south, east, north]. The values are passed in the order north, west,
        // south, east.
        return Bbox(b[3], b[0], b[1], b[2])
    }

    internal fun toBbox(geometry: Geometry): Bbox {
        val b = TurfMeasurement.bbox(geometry)
        return Bbox(b[3], b[0], b[1], b[2])
    }
}
