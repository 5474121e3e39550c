/*
 * One-shot layout listener that, after the next layout, hands the fragment the bottom edge of the
 * first route result as its half height.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

import at.talvenex.smr.util.extensions.getY

internal class HalfHeightLayoutListener(
    private val fragment: RoutePlanningBottomSheetFragment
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
        // Removing itself first makes it run once per registration rather than on every later
        // layout.
        v.removeOnLayoutChangeListener(this)
        val firstChild = fragment.viewBinding.uiRouteResults.getChildAt(0)
        if (firstChild != null) {
            val y = fragment.viewBinding.uiRouteResults.getY(fragment.viewBinding.root)

            if (y != null) {
                var position = y.toInt()
                position += firstChild.measuredHeight

                fragment.updateHalfHeight(position)
            }
        }
    }
}
