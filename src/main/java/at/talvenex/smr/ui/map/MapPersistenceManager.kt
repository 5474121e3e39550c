package at.talvenex.smr.ui.map

import de.renmeno.mobile.mapcomponent.Bbox

/**
 * Remembers the last visible map area and zoom so they can be shown again when location is not
 * available.
 */
interface MapPersistenceManager {
    /**
     * Clears the stored map state.
     */
    fun clearLastStoredMapState()

    /**
     * Restore map state if this would be applicable (e.g., if no location is granted.)
     */
    fun restoreLastMapStateIfPossible()

    /**
     * Saves the current map state to shared preferences.
     */
    fun saveCurrentMapState()

    /**
     * Stored bounding box
     */
    fun getLastBoundingBox(): Bbox

    /**
     * Stored zoom level
     */
    fun getLastZoomLevel(): Double
}
