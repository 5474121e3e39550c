/*
 * Reloads the fragment's current search area through the view model, the same way as
 * ReloadCurrentSearchArea; a null area skips the reload.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

class ReloadCurrentSearchAreaAfterFavorite(private val fragment: PoiSearchBottomSheetFragment<*>) :
    () -> Unit {
    override fun invoke() {
        fragment.currentSearchArea?.let {
            fragment.poiViewModel.reloadData(it)
        }
    }


}
