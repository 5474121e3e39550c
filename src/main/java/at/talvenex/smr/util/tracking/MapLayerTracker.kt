/*
 * Sends layers events with the map style's tracker type, skipping styles without one.
 */
package at.talvenex.smr.util.tracking

import at.talvenex.smr.data.map.MapLayer

object MapLayerTracker : BaseTracker("layers") {

    fun trackLayerChange(type: MapLayer) {
        type.mapStyle.trackerType?.let {
            track("map_type" to it)
        }
    }

}
