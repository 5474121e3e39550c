/*
 * Refreshes the POI map marker for the given location using the view model's current favorite
 * state.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData

internal suspend fun ResultBottomSheetFragment<*>.updatePoiMapMarkerForLocation(location: KnownLocationData) {
    // The location must be PoiLocationData, because any other type makes this cast throw.
    updatePoiMapMarker(
        location as PoiLocationData, true, viewModel.isFavorite()
    )
}
