/*
 * Refreshes the map marker with the given favorite flag, only when the fragment's current location
 * is POI data.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.search.PoiLocationData

internal suspend fun ResultBottomSheetFragment<*>.updatePoiMapMarkerForFavorite(isFavorite: Boolean) {
    (knownLocationData as? PoiLocationData)?.let { poiData ->
        updatePoiMapMarker(poiData, true, isFavorite)
    }
}
