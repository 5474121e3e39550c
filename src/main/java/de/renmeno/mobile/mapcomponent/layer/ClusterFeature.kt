/*
 * Wraps a Mapbox feature whose geometry must be a point, reading its location once at construction
 * and converting its JSON properties into a map only when they are first read.
 */
package de.renmeno.mobile.mapcomponent.layer

import com.mapbox.geojson.Point
import de.renmeno.mobile.mapcomponent.LatLon

class ClusterFeature internal constructor(
    internal val backingFeature: MapboxFeature
) : Feature() {
    private lateinit var backingProperties: MutableMap<String, Any>
    val location: LatLon

    init {
        location = (backingFeature.geometry() as Point).let {
            LatLon(lat = it.latitude(), lon = it.longitude())
        }
    }

    override val properties: Map<String, Any>
        get() {
            // The conversion runs once, and later reads return the same cached map.
            if (!::backingProperties.isInitialized) {
                backingProperties = convertProperties(backingFeature)
            }
            return backingProperties
        }
}
