/*
 * Sets the fragment's half height to the results list's getY offset against the root plus the
 * first child's measured height, and defers to a HalfHeightLayoutListener when the list has no
 * current layout.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.util.extensions.getY

internal class HalfHeightUpdateAction(private val fragment: RoutePlanningBottomSheetFragment) :
    () -> Unit {
    override fun invoke() {
        val list = fragment.viewBinding.uiRouteResults
        if (!list.isLaidOut || list.isLayoutRequested) {
            list.addOnLayoutChangeListener(
                HalfHeightLayoutListener(
                    fragment
                )
            )
            return
        }

        val firstChild = fragment.viewBinding.uiRouteResults.getChildAt(0)
        if (firstChild != null) {
            val y = fragment.viewBinding.uiRouteResults.getY(fragment.viewBinding.root)

            if (y != null) {
                // Example: an offset of 120.7 truncates to 120, and with a 200 px first child the
                // half height becomes 320.
                var position = y.toInt()
                position += firstChild.measuredHeight

                fragment.updateHalfHeight(position)
            }
        }
    }
}
