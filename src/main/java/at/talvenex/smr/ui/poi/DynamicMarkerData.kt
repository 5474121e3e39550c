package at.talvenex.smr.ui.poi

import at.talvenex.smr.util.map.MarkerType

/**
 * Data required to display a dynamic marker.
 */
interface DynamicMarkerData {
    /**
     * Nullable, so users must handle a marker without a type.
     */
    val markerType: MarkerType?
}
