/*
 * Forwards a clicked POI list entry to the fragment's onPoiListViewClick handler and adds no logic
 * of its own.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.poi.PoiListViewData

class PoiListViewClickHandler(private val fragment: PoiSearchBottomSheetFragment<*>) :
    (PoiListViewData) -> Unit {
    override fun invoke(data: PoiListViewData) {
        fragment.onPoiListViewClick(data)
    }
}
