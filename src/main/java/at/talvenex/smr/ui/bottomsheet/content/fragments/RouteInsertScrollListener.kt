/*
 * One-shot layout listener that, in large overview mode, uses the loading placeholder's index to
 * record whether new routes go at the top or bottom and scrolls there; the stored position is
 * cleared when loading ends or in other modes.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

import at.talvenex.smr.ui.bottomsheet.content.items.RouteLoadingItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded

private class RouteInsertScrollListener(
    private val fragment: RoutePlanningBottomSheetFragment,
    private val result: LoadableData<*>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        if (fragment.viewModel.routeOverviewMode == RouteOverviewMode.LARGE) {
            // Requires result to be Loaded with List data at this point; any other shape makes the
            // casts throw.
            val indexFor =
                ((result as Loaded<*>).data as List<*>).indexOfFirst { it is RouteLoadingItem }
            if (indexFor >= 0) {
                // A loading item right after the first entry means new routes are inserted at the top
                val insertPosition =
                    if (indexFor == 1) InsertRoutePosition.TOP else InsertRoutePosition.BOTTOM

                // Scrolls only on a change, so later registrations while the same placeholder
                // position remains do not jump again.
                if (fragment.insertedRoutesPosition != insertPosition) {
                    fragment.insertedRoutesPosition = insertPosition
                    fragment.scrollToNewRouteItems(insertPosition)
                }
            } else {
                val insertPosition = fragment.insertedRoutesPosition
                if (insertPosition != null) {
                    fragment.scrollToNewRouteItems(insertPosition)
                }
                fragment.insertedRoutesPosition = null
            }
        } else {
            fragment.insertedRoutesPosition = null
        }
    }
}
