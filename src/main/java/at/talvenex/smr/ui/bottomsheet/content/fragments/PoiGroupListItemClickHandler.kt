/*
 * Forwards a clicked POI group list item to the fragment's onPoiGroupListItemClicked, so click
 * handling stays in the fragment.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.poi.PoiGroupListViewData

class PoiGroupListItemClickHandler(private val fragment: PoiSearchBottomSheetFragment<*>) :
    (PoiGroupListViewData) -> Unit {

    override fun invoke(data: PoiGroupListViewData) {
        fragment.onPoiGroupListItemClicked(data)
    }
}
