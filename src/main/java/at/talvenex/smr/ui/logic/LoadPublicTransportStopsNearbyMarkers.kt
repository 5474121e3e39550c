/*
 * Appends nearby public transport stop markers to the additional markers, then republishes the
 * view model's data.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter

internal suspend fun PoiViewModel.loadPublicTransportStopsNearbyMarkers(filter: PublicTransportPoiSearchFilter) {
    additionalMapMarkers.addAll(poiRepository.getPublicTransportMapMarkers(filter))
    publishCurrentData(true)
}
