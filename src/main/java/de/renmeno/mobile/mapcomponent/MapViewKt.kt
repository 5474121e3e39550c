@file:JvmName("MapViewKt")

package de.renmeno.mobile.mapcomponent

/**
 * Short name for the Mapbox SDK map view, which would otherwise clash with [MapView].
 */
typealias MapboxMapView = com.mapbox.mapboxsdk.maps.MapView
