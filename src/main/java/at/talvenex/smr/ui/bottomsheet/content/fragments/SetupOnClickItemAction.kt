/*
 * Handles a tap on a predefined search shortcut. A location item that has a stored location is
 * first tracked if it is home or work in single-destination mode. It is then either opened as a
 * search result or filled into the next route slot. An item with no stored location offers to add
 * a favorite, or asks for login first. A favorites-list item opens the favorites picker, after
 * login if needed.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.FragmentActivity

import at.talvenex.smr.data.search.DefinedItem
import at.talvenex.smr.data.search.DefinedLocationItem
import at.talvenex.smr.data.search.DefinedLocationListItem
import at.talvenex.smr.ui.favorites.SelectFromFavoritesActivity
import at.talvenex.smr.util.tracking.RoutePlannerTracker

internal class SetupOnClickItemAction(
    private val locationItem: DefinedItem,
    private val fragment: SearchBottomSheetFragment,
    private val activity: FragmentActivity,
) : () -> Unit {

    override fun invoke() {
        if (locationItem is DefinedLocationItem) {
            // Tracking happens only in single-destination mode, and a location that is both home
            // and work is tracked twice.
            if (fragment.currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                locationItem.definedLocation?.let {
                    if (it.isHome()) {
                        RoutePlannerTracker.trackHomeClick()
                    }
                    if (it.isWork()) {
                        RoutePlannerTracker.trackWorkClick()
                    }
                }
            }
            if (locationItem.definedLocation != null) {
                // Outside single-destination mode the tapped location fills the next route slot
                // instead of opening a result sheet.
                if (fragment.currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                    fragment.goToSearchResult(locationItem.definedLocation, false)
                } else {
                    fragment.fillInNextRouteItem(locationItem.definedLocation)
                }
            } else {
                // For an empty shortcut, a logged-in user can fill it; otherwise login comes
                // first, with shortcut reloading passed as the callback.
                if (fragment.viewModel.isUserLoggedIn()) {
                    fragment.showAddFavoriteBottomSheet(locationItem)
                } else {
                    fragment.poiViewModel.doOnLogin(
                        fragment.requireActivity(),
                        fragment.viewLifecycleOwner,
                        LoadSearchShortcutsAction(fragment),
                    )
                }
            }
        } else {
            // Any other DefinedItem subtype does nothing.
            if (locationItem is DefinedLocationListItem) {
                if (fragment.currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                    RoutePlannerTracker.trackFavoritesClick()
                }
                if (fragment.viewModel.isUserLoggedIn()) {
                    activity.startActivityFromFragment(
                        fragment,
                        SelectFromFavoritesActivity.show(fragment.requireContext()),
                        SelectFromFavoritesActivity.REQUEST_CODE,
                    )
                } else {
                    // After login, SelectFavoritesAction repeats the same picker launch.
                    fragment.poiViewModel.doOnLogin(
                        fragment.requireActivity(),
                        fragment.viewLifecycleOwner,
                        SelectFavoritesAction(activity, fragment),
                    )
                }
            }
        }
    }
}
