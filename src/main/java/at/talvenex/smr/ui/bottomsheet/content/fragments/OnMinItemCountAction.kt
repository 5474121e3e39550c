/*
 * Passes a minimum item count of one and a HalfHeightUpdateAction for the fragment to the route
 * search adapter's onMinItemCount.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.util.extensions.onMinItemCount

private class OnMinItemCountAction(private val fragment: RoutePlanningBottomSheetFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.routeSearchAdapter.onMinItemCount(minItemCount = 1, HalfHeightUpdateAction(fragment))
    }
}
