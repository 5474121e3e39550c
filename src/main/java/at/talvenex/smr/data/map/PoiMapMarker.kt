/*
 * Pairs a marker item with its display mode.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem

data class PoiMapMarker(
    val mode: MarkerMode,
    val markerItem: PoiMapMarkerItem
) {

    val id: String = markerItem.id

    /**
     * Compares ids, marker locations and dynamic cache ids. The mode counts only when
     * supportCompactPin is true, so Compact and Detail markers without compact-pin support still
     * match.
     */
    fun hasSameMapMarkers(otherMarker: PoiMapMarker): Boolean {
        return this.id == otherMarker.id &&
                this.markerItem.markerData.locations == otherMarker.markerItem.markerData.locations &&
                this.markerItem.dynamicPoiMarkerData.getCacheId() == otherMarker.markerItem.dynamicPoiMarkerData.getCacheId() &&
                (!this.markerItem.dynamicPoiMarkerData.supportCompactPin || (this.mode == otherMarker.mode))
    }
}
