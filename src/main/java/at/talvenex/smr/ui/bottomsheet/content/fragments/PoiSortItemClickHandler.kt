/*
 * Handles a pick in the POI sort action sheet. Distance is not set directly; it first requests
 * location permission, with a LocationPermissionHandler on the fragment. Every other item id
 * becomes the view model's sort type.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem

internal class PoiSortItemClickHandler(private val fragment: PoiSearchBottomSheetFragment<*>) :
    (ActionSheetItem) -> Unit {
    override fun invoke(item: ActionSheetItem) {
        when (item.itemId) {
            PoiSortType.DISTANCE.id ->
                fragment.locationPermissionManager.requestLocationPermission(
                    fragment.requireActivity(),
                    LocationPermissionHandler(fragment)
                )
            else ->
                (item as? ActionSheetSelectorItem)?.run {
                    fragment.poiViewModel.setSortType(itemId)
                }
        }
    }
}
