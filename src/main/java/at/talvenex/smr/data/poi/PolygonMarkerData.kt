/*
 * Pairs each polygon style with its lists of locations, and decides the polygon mode and the
 * marker modes in which they are drawn.
 */
package at.talvenex.smr.data.poi

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MarkerMode

interface PolygonMarkerData {
    val polygonDrawingInfos: List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>>?
    val polygonMode: PolygonMode
    fun shouldDrawInMarkerMode(markerMode: MarkerMode): Boolean
}
