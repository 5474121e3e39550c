package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.util.tracking.FavoriteTracker

/**
 * Toggles the favorite state of a POI in the list view.
 * @property data The data of the POI.
 * @property viewBinding The view binding of the POI list item.
 */
class FavoriteToggleAction(
    private val data: PoiListViewData,
    private val fragment: PoiSearchBottomSheetFragment<*>,
    private val viewBinding: ElementPoiListAdapterLayoutBinding,
) : () -> Unit {
    override fun invoke() {
        // The branch follows the isFavorite value held in this action's data.
        when {
            data.isFavorite -> {
                // remove favorite
                fragment.poiViewModel.deleteFavorite(data.id)
                viewBinding.uiParentSwipeContainer.close(true)
                // Only the removal branch tracks here; adding is left entirely to the fragment.
                FavoriteTracker.trackDeleteFavorite()
            }

            else -> {
                // add favorite
                fragment.addFavorite(data)
            }
        }
    }
}
