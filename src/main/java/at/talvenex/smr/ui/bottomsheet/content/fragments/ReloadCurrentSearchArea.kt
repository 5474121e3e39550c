/*
 * Reloads POI data for the fragment's current search area and does nothing while that area is
 * null.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

class ReloadCurrentSearchArea(private val fragment: PoiSearchBottomSheetFragment<*>): () -> Unit {
    override fun invoke() {
        fragment.currentSearchArea?.let {
            fragment.poiViewModel.reloadData(it)
        }
    }


}
