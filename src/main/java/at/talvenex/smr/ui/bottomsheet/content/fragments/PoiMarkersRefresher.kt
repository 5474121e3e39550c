/*
 * Holds a POI marker list and, when invoked from a coroutine, passes it to the fragment's map
 * coordinator to be drawn.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem

private class PoiMarkersRefresher(
    private val fragment: RoutePlanningBottomSheetFragment,
    private val items: List<PoiMapMarkerItem>
) {
    suspend operator fun invoke() {
        fragment.mapCoordinator.drawPoiMarkers(items)
    }
}
