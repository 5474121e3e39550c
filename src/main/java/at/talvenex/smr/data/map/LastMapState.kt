/*
 * Pairs a map center with a zoom level as one value.
 */
package at.talvenex.smr.data.map

import de.renmeno.mobile.mapcomponent.LatLon

data class LastMapState(
    val lastMapCenter: LatLon,
    val lastZoomLevel: Double
)
