package de.renmeno.mobile.mapcomponent.overlay

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions
import com.mapbox.mapboxsdk.annotations.Icon
import de.renmeno.mobile.mapcomponent.MapboxUtil

/**
 * Mapbox marker options built from a [Marker]: its position and icon bitmap.
 */
class WrapperMarkerOptions(val marker: Marker) : BaseMarkerOptions<WrapperMarker, WrapperMarkerOptions>() {
    init {
        position(MapboxUtil.toMapboxLatLng(marker.position))
        icon(Icon(marker.icon.id, marker.icon.bitmap))
    }

    override fun getThis(): WrapperMarkerOptions = this

    override fun getMarker(): WrapperMarker = WrapperMarker(this)
}
