package de.renmeno.mobile.mapcomponent.overlay

/**
 * The Mapbox marker shown for a [Marker]; it keeps the marker it was made from.
 */
class WrapperMarker(options: WrapperMarkerOptions) : com.mapbox.mapboxsdk.annotations.Marker(options) {
    val marker: Marker = options.marker
}
