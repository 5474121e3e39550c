/*
 * Draws POI markers on the fragment's map coordinator from a loadable result that the caller
 * already knows has loaded.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded

internal class PoiMarkersDrawer(
    private val fragment: PoiSearchBottomSheetFragment<*>,
    private val data: LoadableData<*>
) {
    suspend fun drawMarkers() {
        // Precondition: data must be Loaded and hold a list of PoiMapMarkerItem values.
        fragment.mapCoordinator.drawPoiMarkers((data as Loaded).data as List<PoiMapMarkerItem>)
    }
}
